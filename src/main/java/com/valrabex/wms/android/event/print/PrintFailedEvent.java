/*
 * Describes a failed print request by its command, message text and an optional error code string;
 * the two-argument constructor delegates with a null error code.
 */
package com.valrabex.wms.android.event.print;

/**
 * 打印失败: 打印插件的失败应答、连接失败或超时
 */
public class PrintFailedEvent {

    /**
     * 失败码
     */
    public enum ErrorCode {
        /**
         * 与打印插件的连接失败(由本机给出, 不来自插件)
         */
        SOCKET_ERROR(-1),
        /**
         * 任务ID重复: 插件已打印过该任务
         */
        REPETITIVE_TASK_ID(1001);

        /**
         * Public int per constant (-1 or 1001); the event's errorCode field is a String, not this
         * enum or an int, so matching the two needs a conversion.
         */
        public final int code;

        ErrorCode(int code) {
            this.code = code;
        }
    }

    /**
     * 失败请求的指令
     */
    private final String cmd;

    /**
     * 失败信息
     */
    private final String message;

    /**
     * 失败码
     */
    private final String errorCode;

    public PrintFailedEvent(String cmd, String message) {
        this(cmd, message, null);
    }

    public PrintFailedEvent(String cmd, String message, String errorCode) {
        this.cmd = cmd;
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getCmd() {
        return cmd;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
