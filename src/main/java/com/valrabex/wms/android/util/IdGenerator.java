package com.valrabex.wms.android.util;

import java.util.UUID;

/**
 * <pre>
 * 唯一标识生成器: 本地新建的明细、打印任务等使用的唯一ID
 * </pre>
 */
public class IdGenerator {

    /**
     * <pre>
     * 生成一个新的唯一ID (32位, 不含分隔符)
     * </pre>
     */
    public static String nextId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
