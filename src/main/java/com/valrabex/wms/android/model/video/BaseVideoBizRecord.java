/*
 * Serves as the common base type for the video business record classes and adds nothing beyond
 * BaseModel.
 */
package com.valrabex.wms.android.model.video;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 视频监控业务记录基类
 */
public class BaseVideoBizRecord extends BaseModel {

    public BaseVideoBizRecord() {
        super();
    }
}
