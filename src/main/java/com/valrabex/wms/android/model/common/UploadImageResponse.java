/*
 * Server answer whose payload is a list of path strings, next to BaseResponse's code and message.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 图片上传返回：每个上传文件的存储路径，顺序同上传顺序
 */
public class UploadImageResponse extends BaseResponse {

    private static final long serialVersionUID = -568285205706055395L;

    /**
     * Null until setOssPath is called.
     */
    private List<String> ossPath;

    public List<String> getOssPath() {
        return ossPath;
    }

    public void setOssPath(List<String> ossPath) {
        this.ossPath = ossPath;
    }
}
