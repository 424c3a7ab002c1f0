/*
 * Groups string constants for analytics reporting. EventId holds the event names for module
 * clicks, print failures, Bluetooth print failures and print modules. EventKey holds the parameter
 * keys that go with them. Changing a string value changes what gets recorded, even when the
 * constant name stays the same.
 */
package com.valrabex.wms.android.model.common;

public class AnalyticsEvent {

    public static class EventId {
        public static final String ANALYTICS_EVENT_ID_MODULE_CLICK = "module_click";
        public static final String ANALYTICS_EVENT_ID_PRINT_FAILED = "print_failed";
        public static final String ANALYTICS_EVENT_ID_BT_PRINT_FAILED = "bt_print_failed";
        public static final String ANALYTICS_EVENT_ID_PRINT_MODULE = "print_module";
    }

    public static class EventKey {
        public static final String ANALYTICS_EVENT_KEY_MODULE_NAME = "module_name"; //点击模块名称
        public static final String ANALYTICS_EVENT_KEY_PRINT_ERROR_TYPE = "print_error"; //打印失败模块
        public static final String ANALYTICS_EVENT_KEY_BT_PRINT_ERROR_TYPE = "bt_print_error"; //蓝牙打印失败模块
        public static final String ANALYTICS_EVENT_KEY_PRINT_MODULE_NAME = "print_module_name"; //打印模块名称
    }

}
