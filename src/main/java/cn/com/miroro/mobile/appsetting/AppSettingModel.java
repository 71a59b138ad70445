/*
 * Plain data holders for filter and sort choices. A FilterGroupEntity carries a list of
 * FilterItemEntity options, a type flag that tells filter groups from sort groups, and the index
 * of the option chosen in single-choice mode. A FilterItemEntity holds a name and value, a chosen
 * flag and, for sort entries, an order and a sort key name. Both nested classes are Serializable
 * and keep no logic beyond their accessors.
 */
package cn.com.miroro.mobile.appsetting;

import java.io.Serializable;
import java.util.List;

/**
 * Only a namespace for the two nested static classes; it holds no state of its own.
 */
public class AppSettingModel {

    /**
     * 筛选分组项
     *
     */
    public static class FilterGroupEntity implements Serializable {

        /**
         * 筛选的实体类型
         */
        public static final int ENTITY_TYPE_FILTER = 0;

        /**
         * 排序的实体类型
         */
        public static final int ENTITY_TYPE_SORT = 1;

        /**
         * 分组的名称
         */
        private String groupName;

        /**
         * 分组的价格筛选值
         */
        public String groupValue;

        /**
         * 分组值的文字显示，例如1-40
         */
        private String groupKeyName;

        /**
         * 分组项
         */
        public List<FilterItemEntity> itemEntityList;

        /**
         * 该分组单选时所点击的值的索引，-1为没有选择
         */
        public int choosedIndex;

        /**
         * 分组实体类型
         */
        private int type;

        /**
         * Leaves choosedIndex at the Java default 0 and type at 0 (ENTITY_TYPE_FILTER); the other
         * constructors set choosedIndex to -1.
         */
        public FilterGroupEntity() {
        }

        /**
         * groupKeyName stays null, and type stays 0 (ENTITY_TYPE_FILTER) until setType is called.
         */
        public FilterGroupEntity(String groupName, String groupValue, List<FilterItemEntity> itemEntityList) {
            this.groupName = groupName;
            this.groupValue = groupValue;
            this.itemEntityList = itemEntityList;
            this.choosedIndex = -1;
        }

        /**
         * Same as the three-argument form, but also sets the display text held in groupKeyName.
         */
        public FilterGroupEntity(String groupName, String groupKeyName, String groupValue, List<FilterItemEntity> itemEntityList) {
            this.groupName = groupName;
            this.groupKeyName = groupKeyName;
            this.groupValue = groupValue;
            this.itemEntityList = itemEntityList;
            this.choosedIndex = -1;
        }

        /**
         * 获得分组的名称
         *
         */
        public String getGroupName() {
            return groupName;
        }

        /**
         * 获得实体类型
         *
         */
        public int getType() {
            // 0 is ENTITY_TYPE_FILTER and 1 is ENTITY_TYPE_SORT; setType does not reject other
            // values.
            return type;
        }

        /**
         * 设置实体类型
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getGroupKeyName() {
            return groupKeyName;
        }

        public void setGroupKeyName(String groupKeyName) {
            this.groupKeyName = groupKeyName;
        }

    }

    /**
     * 筛选的分组项对应的实体
     *
     */
    public static class FilterItemEntity implements Serializable {

        /**
         * 排序升序
         */
        public static final int ORDER_ASC = 0;

        /**
         * 排序降序
         */
        public static final int ORDER_DESC = 1;

        /**
         * 分组值
         */
        public String itemValue;

        /**
         * 项名
         */
        public String itemName;

        /**
         * 该Item是否选择
         */
        public boolean isChoosed;

        /**
         * sort key 的顺序
         */
        private Integer order;

        /**
         * 排序的sortKey
         */
        private String sortKeyName;

        /**
         * Leaves every field null or false.
         */
        public FilterItemEntity() {
        }

        /**
         * isChoosed starts false.
         */
        public FilterItemEntity(String itemName, String itemValue) {
            this.itemName = itemName;
            this.itemValue = itemValue;
        }

        /**
         * itemValue stays null with this form.
         */
        public FilterItemEntity(String itemName, boolean isChoosed) {
            this.itemName = itemName;
            this.isChoosed = isChoosed;
        }

        /**
         * 获得顺序
         *
         */
        public Integer getOrder() {
            // order is boxed, so it is null until setOrder is called, and unboxing it to an int
            // before then would throw.
            return order;
        }

        /**
         * 设置顺序
         *
         */
        public void setOrder(Integer order) {
            this.order = order;
        }

        /**
         * 获得排序的sortKeyName
         *
         */
        public String getSortKeyName() {
            return sortKeyName;
        }

        /**
         * 设置排序的sortKeyName
         *
         */
        public void setSortKeyName(String sortKeyName) {
            this.sortKeyName = sortKeyName;
        }

    }

}
