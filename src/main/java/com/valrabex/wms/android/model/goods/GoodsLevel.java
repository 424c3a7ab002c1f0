/*
 * Pairs a level id with its display name; GetSkuLevelListResponse delivers lists of these. Both
 * fields are plain strings left unchecked, so either may be null.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 货品等级
 */
public class GoodsLevel extends BaseModel {

    private static final long serialVersionUID = -1665529539837010726L;

    private String levelId;
    private String levelName;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
