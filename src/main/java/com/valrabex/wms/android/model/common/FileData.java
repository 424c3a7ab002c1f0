/*
 * Holds a file's raw bytes with its extension and a storage type given as a string. The array is
 * stored and returned by reference, so later writes to it show through this object.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseModel;

public class FileData extends BaseModel {

    private byte[] fileBytes;

    private String ext;

    private String ossTypeEnum;


    public String getExt() {
        return ext;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public String getOssTypeEnum() {
        return ossTypeEnum;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }

    public void setOssTypeEnum(String ossTypeEnum) {
        this.ossTypeEnum = ossTypeEnum;
    }
}
