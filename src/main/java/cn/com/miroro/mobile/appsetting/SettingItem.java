/*
 * Mutable holder for one Item element of app_setting.xml as filled by SettingParser: an id,
 * Chinese and English names and, for the order-status section only, actions and color strings.
 * selected is never set by the parser and starts false.
 */
package cn.com.miroro.mobile.appsetting;

/**
 * brief description：行为跟踪的xml文件属性
 * 
 *
 */
public class SettingItem {
    // 资源ID
    private String id;
    // 中文名字
    private String cnName;
    // EN Name
    private String enName;
    // 条目 actions
    private String actions;
    // 状态对应前面背景颜色
    private String color;
    // 是否做条目的选择
    private boolean selected;

    public void setId(String id) {
        this.id = id;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    /**
     * enName has a setter but no getter here, so it can be read only through toString.
     */
    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getId() {
        return id;
    }

    public String getCnName() {
        return cnName;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Lists only id and the two names; actions, color and selected are left out.
        return ("id" + "=" + id + "---Cn" + "=" + cnName + "----En" + "=" + enName);
    }
}
