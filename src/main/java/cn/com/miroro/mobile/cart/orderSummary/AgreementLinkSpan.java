/*
 * Draws a clickable text span in the activity's blue link color and, when tapped, opens
 * EventRuleActivity with an agreement page URL in the "url" extra. The URL depends on a cached
 * resource version: with no version cached it is a bundled asset page, otherwise a remote path
 * built from the resource name and that version.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.reference.EventRuleActivity;
import cn.com.miroro.mobile.common.SystemResourceCache;

public class AgreementLinkSpan extends ClickableSpan {

    final OrderSummaryActivity activity;

    String label;
    Context context;

    public AgreementLinkSpan(OrderSummaryActivity activity, String label, Context context) {
        this.activity = activity;
        this.label = label;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(R.color.n_text_blue));
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(activity, EventRuleActivity.class);
        intent.putExtra("chekoutType", '2');
        // The lookup key gets an "_en" suffix when the locale language ends with "en", so English
        // devices read a separate cached version.
        String systemResourceName = "OnlineRetailersAgreement";
        boolean isEnglish = activity.getResources().getConfiguration().locale.getLanguage()
                .endsWith("en");
        if (isEnglish) {
            systemResourceName += "_en";
        }
        SystemResourceCache resourceCache =
                SystemResourceCache.getInstance(activity.getApplicationContext());
        String version = resourceCache.getValue(systemResourceName);
        // A null or empty cached version falls back to the bundled asset; otherwise name and
        // version are appended to a fixed base path, e.g. key "OnlineRetailersAgreement_en" with
        // version "3" ends in ".../OnlineRetailersAgreement_en/3".
        if (TextUtils.isEmpty(version)) {
            intent.putExtra("url", "file:///android_asset/policy/global_eshop_agreement.html");
        } else {
            systemResourceName = "http://mobile.store.example/image/systemResource/" + systemResourceName + "/" + version;
            intent.putExtra("url", systemResourceName);
        }
        activity.startActivity(intent);

    }
}
