package com.valrabex.wms.android.model.video;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 视频录制开始接口是的基类
 */

public class BaseVideoRecord extends BaseModel {

}
