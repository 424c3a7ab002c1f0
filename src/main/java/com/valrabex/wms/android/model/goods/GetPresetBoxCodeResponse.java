/*
 * Response holding box codes as plain strings; the list is kept by reference and stays null until
 * the setter is called.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 预置箱码列表
 */
public class GetPresetBoxCodeResponse extends BaseResponse {

    private static final long serialVersionUID = -2669379328882860692L;

    private List<String> boxCodeList;

    public List<String> getBoxCodeList() {
        return boxCodeList;
    }

    public void setBoxCodeList(List<String> boxCodeList) {
        this.boxCodeList = boxCodeList;
    }
}
