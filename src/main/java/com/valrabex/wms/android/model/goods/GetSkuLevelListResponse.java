/*
 * Response carrying a list of GoodsLevel entries, each an id and name pair; the list reference is
 * stored and returned unchanged, and stays null until set.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 货品等级列表
 */
public class GetSkuLevelListResponse extends BaseResponse {

    private static final long serialVersionUID = -4583380399860722290L;

    private List<GoodsLevel> goodsLevelList;

    public List<GoodsLevel> getGoodsLevelList() {
        return goodsLevelList;
    }

    public void setGoodsLevelList(List<GoodsLevel> goodsLevelList) {
        this.goodsLevelList = goodsLevelList;
    }
}
