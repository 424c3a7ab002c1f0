/*
 * Tracks one image through upload: where the file lives, its bytes, the URL it gets, and a status
 * held as a plain int.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 待上传（或已上传）的图片：本地文件、压缩后的数据、上传后的地址及上传状态
 */
public class ImageFile extends BaseModel {

    private static final long serialVersionUID = 4102547160718452190L;

    /**
     * 上传状态
     */
    public enum StatusCode {
        UPLOADING(0),   // 上传中
        SUCCEED(200),   // 上传成功
        FAILED(-1);     // 上传失败

        /**
         * setStatus takes this int, not the enum, so compare getStatus() with StatusCode.X.code.
         */
        public final int code;

        StatusCode(int code) {
            this.code = code;
        }
    }

    private String localPath;
    private String url;
    /**
     * Defaults to 0, which equals UPLOADING.code, so a new ImageFile reads as uploading before any
     * setStatus call; any other int is accepted as well.
     */
    private int status;
    private byte[] data;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
