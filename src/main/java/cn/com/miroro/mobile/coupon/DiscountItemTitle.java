/*
 * Parses a title in which brace-wrapped runs mark highlighted text. It produces the text without
 * braces and a list of TitleSection ranges, each with a normal or highlighted style resource. For
 * example, "Save {20%} today" gives "Save 20% today" with sections (0,5) normal, (5,8) highlighted
 * and (8,14) normal. DiscountItemAdapter turns these sections into text spans.
 */
package cn.com.miroro.mobile.coupon;

import android.text.TextUtils;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscountItemTitle implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<TitleSection> dividSections;
    public String title;

    /**
     * Empty text and no section list; DiscountItemAdapter shows such a title as blank.
     */
    public DiscountItemTitle() {
        title = "";
    }

    public DiscountItemTitle(String title) {
        // A null or empty input leaves both fields null.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        try {
            List<String> list = new ArrayList<String>();
            // Non-greedy, so "{a} and {b}" yields two matches rather than one spanning both.
            Pattern p = Pattern.compile("\\{.*?\\}");
            Matcher m = p.matcher(title);
            while (m.find()) {
                list.add(m.group());
            }

            this.dividSections = new ArrayList<TitleSection>();
            this.title = "";
            // With no braces, the whole string becomes one normal section.
            if (list == null || list.size() <= 0) {
                dividSections.add(new TitleSection(0, title.length(), R.style.couponTitlestyle));
                this.title = title;
                return;
            }

            int start = 0;
            // 读取{}前的字符串
            int index = 0;
            // wish holds the unconsumed remainder. Cutting it after each match makes a repeated
            // marker such as "{a} and {a}" find its next occurrence rather than the first.
            String wish = title;
            String tmpTitle;
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                index = wish.indexOf(key);
                if (index < 0) {
                    continue;
                } else if (0 == index) {
                    tmpTitle = key.replace("{", "");
                    tmpTitle = tmpTitle.replace("}", "");
                    int end = start + tmpTitle.length();
                    // 标题开头是{}时，不需要取{}前的字符串
                    dividSections.add(new TitleSection(start, end, R.style.couponTitlestyle_outstanding));
                    start = end;
                    this.title += tmpTitle;
                } else {
                    // Text before the braces becomes a normal section of length index, starting
                    // where the previous section ended.
                    tmpTitle = wish.substring(0, index);
                    dividSections.add(new TitleSection(start, start + index, R.style.couponTitlestyle));
                    this.title += tmpTitle;
                    start += index;

                    // {}内突出显示的部分
                    tmpTitle = wish.substring(index + key.length(), wish.length());
                    tmpTitle = key.replace("{", "");
                    tmpTitle = tmpTitle.replace("}", "");
                    int end = start + tmpTitle.length();
                    dividSections.add(new TitleSection(start, end, R.style.couponTitlestyle_outstanding));

                    start = end;
                    this.title += tmpTitle;
                }
                // Drops everything up to and including the matched braces.
                wish = wish.substring(index + key.length(), wish.length());
                if (TextUtils.isEmpty(wish)) {
                    break;
                }
            }

            if (TextUtils.isEmpty(wish)) {
                return;
            }

            // Text after the last braces becomes a final normal section; in the example, " today"
            // gives (8, 14).
            dividSections.add(new TitleSection(start, wish.length() + start, R.style.couponTitlestyle));
            this.title += wish;

        } catch (Exception e) {
            // Any exception is logged, and the text and sections built so far are kept.
            Logger.printWarning(DiscountItemTitle.class.getSimpleName(), e.toString());
        }

        return;
    }
}
