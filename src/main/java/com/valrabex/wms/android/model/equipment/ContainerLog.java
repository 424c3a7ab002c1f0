package com.valrabex.wms.android.model.equipment;

import com.valrabex.wms.android.model.common.Log;

/**
 * 周转箱日志
 *
 */
public class ContainerLog extends Log {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 8945157044031343698L;
}
