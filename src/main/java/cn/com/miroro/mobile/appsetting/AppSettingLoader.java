/*
 * Reads the bundled assets/app_setting.xml through the class loader of the given context's class
 * and hands the stream to SettingParser, keeping one numbered section. loadItems returns that
 * section's whole list. findItemById scans the same list and falls back to a fresh empty
 * SettingItem, so it never returns null. Each call reopens and reparses the file.
 */
package cn.com.miroro.mobile.appsetting;

import android.content.Context;
import android.test.AndroidTestCase;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * brief description 工具类
 * 
 *
 */
public class AppSettingLoader extends AndroidTestCase {

    /**
     * brief description ： 按ID查找配置条目
     * 
     *
     * @param context
     * @param settingId 配置类型
     * @param itemId 条目的ID
     * @return 匹配的条目，找不到时返回空条目
     */
    public static SettingItem findItemById(Context context, int settingId, long itemId) {
        SettingItem result = null;
        InputStream in = context.getClass().getClassLoader().getResourceAsStream("assets/app_setting.xml");
        Iterator<SettingItem> iterate = new SettingParser().parse(in, settingId).iterator();
        SettingItem item = null;
        while (iterate.hasNext()) {
            item = iterate.next();
            // Ids are compared as strings: itemId 12 matches only an id attribute written exactly
            // "12", not "012".
            if (item.getId().equals(String.valueOf(itemId))) {
                result = item;
                break;
            }
        }
        if (result == null) {
            result = new SettingItem();
        }
        return result;
    }

    /**
     * brief description ： 获取所有配置条目
     * 
     *
     * @param context
     * @param settingId 配置类型
     */
    public static List<SettingItem> loadItems(Context context, int settingId) {
        InputStream in = context.getClass().getClassLoader().getResourceAsStream("assets/app_setting.xml");
        return new SettingParser().parse(in, settingId);
    }

}
