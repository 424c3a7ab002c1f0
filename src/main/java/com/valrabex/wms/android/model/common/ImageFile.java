package com.valrabex.wms.android.model.common;

/**
 * One picture on the image upload screen: its upload status, the url the server gave it, and,
 * while it is being uploaded, the local compressed file and its bytes.
 */
public class ImageFile {

    /**
     * Upload states; code is the value kept in status.
     */
    public enum StatusCode {
        UPLOADING(0),
        SUCCEED(200),
        FAILED(-1);

        public final int code;

        StatusCode(int code) {
            this.code = code;
        }
    }

    private int status;

    private String url;

    private String localPath;

    /**
     * The compressed bytes are held by reference, not copied.
     */
    private byte[] data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
