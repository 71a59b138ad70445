/*
 * Builds and shows the bottom popup where a reason is picked. It holds a list of reasons under one
 * or two header rows, an optional return-information web view, and either a Done row or a commit
 * button. State is static: PopupDismissListener and ReturnInfoCallback read context later, and
 * ReturnReasonItemClickListener uses headerCount to map list positions to reasons. Each show call
 * therefore resets and recomputes both, and only one popup's values are held at a time. Showing
 * the popup dims the activity window to half opacity; the dismiss listener restores it.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.SettingItem;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.SystemResourceCache;
import cn.com.miroro.mobile.order.cancel.ReasonAdapter;

import java.util.List;

public class ReturnReasonPopup {

    /**
     * Context of the most recent show call. It must be an Activity because it is cast for window
     * dimming.
     */
    public static Context context;
    private static boolean fullScreen = false;

    /**
     * Number of header rows above the reasons: 1 normally, 2 when fullscreen adds the web view.
     */
    static int headerCount = 0;

    public static void show(Context context, View parentView, List<SettingItem> data, boolean fullScreen, boolean needShowDone, ReturnReasonListener listener) {
        // Reset before headers are added, because the count persists from any earlier popup.
        headerCount = 0;
        ReturnReasonPopup.context = context;
        ReturnReasonPopup.fullScreen = fullScreen;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // 加载popupWindow布局
        final PopupWindow popupWindow = new PopupWindow();
        View popupLayoutview = LayoutInflater.from(context).inflate(R.layout.pop_return_reason, null);
        LinearLayout titlelayout = (LinearLayout) popupLayoutview.findViewById(R.id.title_layout);
        TextView canleTextView = (TextView) popupLayoutview.findViewById(R.id.canle_text);
        canleTextView.setOnClickListener(new PopupDismissClickListener(popupWindow));

        Button commitButton = (Button) popupLayoutview.findViewById(R.id.return_commit_button);

        View webViewLayout = LayoutInflater.from(context).inflate(R.layout.activity_order_cancel_reason_webview, null);
        final WebView webView = (WebView) webViewLayout.findViewById(R.id.return_cancel_webView);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new ReturnInfoWebViewClient(webView));
        // Prefers the cached localized return-information HTML. When that is empty,
        // ReturnInfoCallback is handed to CommonUtils.showLoginPrompt, whose result loads the
        // content or the asset page.
        String info = SystemResourceCache.getInstance(context).getValue("returnInformation_en");
        if (CommonUtils.isChineseLocale(ReturnReasonPopup.context)) {
            info = SystemResourceCache.getInstance(context).getValue("returnInformation");
        }
        if (!TextUtils.isEmpty(info)) {
            webView.loadData(info, "text/html; charset=UTF-8", null);
        } else {
            CommonUtils.showLoginPrompt(context, new ReturnInfoCallback(context, webView));
        }
        webView.setOnLongClickListener(new ConsumeLongClickListener());
        ListView returnReasonlist = (ListView) popupLayoutview.findViewById(R.id.return_reason_listView);

        // The web view is attached only in fullscreen mode. Otherwise the title bar is hidden, and
        // the web view is built but never added.
        if (fullScreen) {
            returnReasonlist.addHeaderView(webViewLayout);
            headerCount += 1;
        } else {
            titlelayout.setVisibility(View.GONE);
        }
        View doneView = LayoutInflater.from(context).inflate(R.layout.order_return_result_title_view, null);
        View doneLayout = doneView.findViewById(R.id.done_textview_layout);
        View doneLine = doneView.findViewById(R.id.done_textview_line);
        TextView doneTextView = (TextView) doneView.findViewById(R.id.done_textview);
        doneTextView.setOnClickListener(new DoneClickListener(listener, popupWindow));
        // The Done row is always added as a header, even when hidden, so headerCount always
        // includes it.
        returnReasonlist.addHeaderView(doneView);
        headerCount += 1;

        // needShowDone chooses exactly one confirm control: the Done row or the commit button.
        if (needShowDone) {
            doneLayout.setVisibility(View.VISIBLE);
            doneLine.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.GONE);
        } else {
            doneLayout.setVisibility(View.GONE);
            doneLine.setVisibility(View.GONE);
            commitButton.setVisibility(View.VISIBLE);
        }

        ReasonAdapter returnReasonAdapter = new ReasonAdapter(context, data);
        returnReasonlist.setAdapter(returnReasonAdapter);
        commitButton.setOnClickListener(new ReturnCommitClickListener(listener, popupWindow));
        returnReasonlist.setOnItemClickListener(new ReturnReasonItemClickListener(data, returnReasonAdapter, listener));

        popupWindow.setContentView(popupLayoutview);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // Fullscreen fills the screen; otherwise the popup wraps its content.
        if (fullScreen) {
            popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(R.color.ivory));
        // Focusable, so the popup receives key input such as back while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.favorite_popwin_list);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // Dims the activity behind to 0.5 alpha; the cast requires context to be an Activity.
        setWindowAlpha(0.5f, (Activity) context);
        // PopupDismissListener restores alpha 1 when the popup is dismissed.
        popupWindow.setOnDismissListener(new PopupDismissListener());

    }

    /**
     * Sets the whole activity window's alpha, from 0 for transparent to 1 for opaque.
     */
    public static void setWindowAlpha(float f, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = f;
        activity.getWindow().setAttributes(params);
    }
}
