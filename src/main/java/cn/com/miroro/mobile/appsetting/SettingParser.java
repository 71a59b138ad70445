/*
 * Pull-parses app_setting.xml in one pass and collects the Item elements of one requested section.
 * parse walks the events. Every start tag gets a fresh SettingItem in currentItem, and a start tag
 * that names one of eight section elements sets a section number from 1 to 8. readAttributes then
 * copies that section's attributes into currentItem when the tag is Item. At an Item end tag the
 * item is kept only if the current section equals the requested flag. The parser and currentItem
 * are instance fields shared by both methods, so one instance is not suited to concurrent parse
 * calls.
 */
package cn.com.miroro.mobile.appsetting;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.miroro.mobile.common.log.Logger;

import org.xmlpull.v1.XmlPullParser;

/**
 * brief description：解析行为跟踪的xml文件
 * 
 *
 */
public class SettingParser {
    /**
     * Replaced at each parse call; readAttributes reads attributes from it, which is only valid
     * while it sits on a START_TAG event.
     */
    private XmlPullParser parser;
    /**
     * Replaced at every start tag, so it holds the item for the most recent tag; parse assumes
     * Item elements have no child elements.
     */
    private SettingItem currentItem = null;

    public SettingParser() {
        super();
    }

    /**
     * 同步解析XML
     * 
     *
     * @param in
     * @param flag 需要读取的配置类型
     * @return 具体的行为实体
     */
    public List<SettingItem> parse(InputStream in, int flag) {
        // 当前所在的配置分组
        int section = 0;
        // Starts empty, so if the stream cannot be parsed at all the caller gets an empty list.
        List<SettingItem> items = new ArrayList<SettingItem>();
        parser = Xml.newPullParser();
        try {
            // The encoding is forced to UTF-8 and not taken from the XML declaration.
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        // START_DOCUMENT is the first event, before any item is added, so this
                        // reset discards nothing.
                        items = new ArrayList<SettingItem>();
                        break;

                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        // Created for every start tag, section tags included; only Item tags get
                        // attributes in readAttributes.
                        currentItem = new SettingItem();
                        // Section tags match case-sensitively, but Item matches ignoring case. The
                        // section persists after its closing tag until the next section tag, and
                        // Items before any section tag stay in section 0, which readAttributes
                        // ignores.
                        if (tag.equals("actionCode")) {
                            section = 1;
                        } else if (tag.equals("orderCancelReasonTable")) {
                            section = 2;
                        } else if (tag.equals("returnReason")) {
                            section = 3;
                        } else if (tag.equals("deliveryLineStatus")) {
                            section = 4;
                        } else if (tag.equals("deliveryTime")) {
                            section = 5;
                        } else if (tag.equals("orderStatus")) {
                            section = 6;
                        } else if (tag.equals("shippingFeeTip")) {
                            section = 7;
                        } else if (tag.equals("corderResult")) {
                            section = 8;
                        }
                        // For example, with flag 6 an Item under orderStatus reads orderStatusId,
                        // orderStatusCn, orderStatusEn, actions and color.
                        readAttributes(section, tag);
                        break;
                    case XmlPullParser.END_TAG:
                        // A flag outside 1 to 8 never equals a section, so the result is an empty
                        // list.
                        if (currentItem != null && section == flag) {
                            if (parser.getName().equalsIgnoreCase("Item")) {
                                items.add(currentItem);
                                currentItem = null;
                            }
                        }
                        break;
                }
                // The loop ends when next() reports END_DOCUMENT.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; items collected before it are still returned.
            Logger.logException(e);

        }

        return items;
    }

    /**
     * 更 新每一行行为实体
     * 
     *
     * @param flag
     * @param tag
     */
    private void readAttributes(int flag, String tag) {
        // Each section uses its own attribute names for id and names. getAttributeValue with a
        // null namespace returns null for a missing attribute, so absent values stay null on the
        // item.
        switch (flag) {
        // app_setting.xml
            case 1:
                if (tag.equalsIgnoreCase("Item")) {
                    currentItem.setId(parser.getAttributeValue(null, "actionCode"));
                    currentItem.setCnName(parser.getAttributeValue(null, "actionTipCn"));
                    currentItem.setEnName(parser.getAttributeValue(null, "actionTipEn"));
                }
                break;
            case 2:
                if (tag.equalsIgnoreCase("Item")) {
                    currentItem.setId(parser.getAttributeValue(null, "orderCancelReasonId"));
                    currentItem.setCnName(parser.getAttributeValue(null, "orderCancelReasonCn"));
                    currentItem.setEnName(parser.getAttributeValue(null, "orderCancelReasonEn"));
                }
                break;
            case 3:
                if (tag.equalsIgnoreCase("Item")) {
                    currentItem.setId(parser.getAttributeValue(null, "returnReasonId"));
                    currentItem.setCnName(parser.getAttributeValue(null, "returnReasonCn"));
                    currentItem.setEnName(parser.getAttributeValue(null, "returnReasonEn"));
                }
                break;
            case 4:
                if (tag.equalsIgnoreCase("Item")) {
                    currentItem.setId(parser.getAttributeValue(null, "deliveryLineStatusId"));
                    currentItem.setCnName(parser.getAttributeValue(null, "deliveryLineStatusCn"));
                    currentItem.setEnName(parser.getAttributeValue(null, "deliveryLineStatusEn"));
                }
                break;
            case 5:
                if (tag.equalsIgnoreCase("Item")) {
                    currentItem.setId(parser.getAttributeValue(null, "deliveryTimeId"));
                    currentItem.setCnName(parser.getAttributeValue(null, "deliveryTimeCn"));
                    currentItem.setEnName(parser.getAttributeValue(null, "deliveryTimeEn"));
                }
                break;
            case 6:
                if (tag.equalsIgnoreCase("Item")) {
                    currentItem.setId(parser.getAttributeValue(null, "orderStatusId"));
                    currentItem.setCnName(parser.getAttributeValue(null, "orderStatusCn"));
                    currentItem.setEnName(parser.getAttributeValue(null, "orderStatusEn"));
                    currentItem.setActions(parser.getAttributeValue(null, "actions"));
                    currentItem.setColor(parser.getAttributeValue(null, "color"));
                }
                break;
            case 7:
                if (tag.equalsIgnoreCase("Item")) {
                    currentItem.setId(parser.getAttributeValue(null, "shippingFeeTipId"));
                    currentItem.setCnName(parser.getAttributeValue(null, "shippingFeeTipCn"));
                    currentItem.setEnName(parser.getAttributeValue(null, "shippingFeeTipEn"));
                }
                break;
            case 8:
                if (tag.equalsIgnoreCase("Item")) {
                    currentItem.setId(parser.getAttributeValue(null, "corderResultId"));
                    currentItem.setCnName(parser.getAttributeValue(null, "corderResultCn"));
                    currentItem.setEnName(parser.getAttributeValue(null, "corderResultEn"));
                }
                break;

        }
    }
}
