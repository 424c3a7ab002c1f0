/*
 * Response carrying a pending task count as a primitive int, which reads 0 until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 待办任务数
 */
public class GetTodoCountResponse extends BaseResponse {

    private static final long serialVersionUID = 7108249391494394359L;

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
