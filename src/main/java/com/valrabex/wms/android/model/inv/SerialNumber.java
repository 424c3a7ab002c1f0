/*
 * Represents one scanned serial number with an optional custom remark, an outer box code, a
 * picture list, validation flags, a sequence number and a submit state. The constructors chain
 * from one argument up to three, and the three-argument one initializes the illegal flag and the
 * submit status. equals matches serial numbers without regard to case, and isSubmitting compares
 * submitStatus with SubmitStatus.PROCESSING.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.trade.SubmitStatus;

import java.util.List;

public class SerialNumber extends BaseModel {

    private static final long serialVersionUID = 4725412866249558597L;

    /**
     * Leaves sn null and leaves submitStatus at the int default 0 instead of assigning
     * SubmitStatus.NONE.key.
     */
    public SerialNumber() {}

    /**
     * Delegates with a null remark and a null outer box, so every constructor that takes arguments
     * ends in the three-argument one.
     */
    public SerialNumber(String sn) {
        this(sn, null);
    }

    public SerialNumber(String sn, String snCustomRemark) {
        this(sn, snCustomRemark, null);
    }

    public SerialNumber(String sn, String snCustomRemark, String outerBoxCode) {
        this.sn = sn;
        this.snCustomRemark = snCustomRemark;
        this.outerBoxCode = outerBoxCode;
        this.isSnIllegal = false;
        // Marks a new serial as not yet submitted; isSubmitting becomes true only after
        // submitStatus is set to SubmitStatus.PROCESSING.key.
        this.submitStatus = SubmitStatus.NONE.key;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SerialNumber){
            SerialNumber sn = (SerialNumber)o;
            // Calls a method on the other object's sn, so the argument must have a non-null sn;
            // "abc" and "ABC" count as equal.
            return sn.getSn().equalsIgnoreCase(this.sn);
        }
        return super.equals(o);
    }

    /**
     * Commit flag, false until setCommit(true) is called.
     */
    private boolean isCommit = false;

    private boolean isRemarkIllegal;

    private boolean isSnIllegal;

    private int no;

    private String outerBoxCode;

    private String sn;

    private String snCustomRemark;

    private List<String> snPicList;

    /**
     * Holds a SubmitStatus key; setSubmitStatus accepts any int without checking it against the
     * enum.
     */
    private int submitStatus;

    public boolean getIsRemarkIllegal() {
        return isRemarkIllegal;
    }

    public boolean getIsSnIllegal() {
        return isSnIllegal;
    }

    public int getNo() {
        return no;
    }

    public String getOuterBoxCode() {
        return outerBoxCode;
    }

    public String getSn() {
        return sn;
    }

    public String getSnCustomRemark() {
        return snCustomRemark;
    }

    public List<String> getSnPicList() {
        return snPicList;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public boolean isCommit() {
        return isCommit;
    }

    public boolean isSubmitting() {
        return this.submitStatus == SubmitStatus.PROCESSING.key;
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    public void setIsRemarkIllegal(boolean isRemarkIllegal) {
        this.isRemarkIllegal = isRemarkIllegal;
    }

    public void setIsSnIllegal(boolean isSnIllegal) {
        this.isSnIllegal = isSnIllegal;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setOuterBoxCode(String outerBoxCode) {
        this.outerBoxCode = outerBoxCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSnCustomRemark(String snCustomRemark) {
        this.snCustomRemark = snCustomRemark;
    }

    public void setSnPicList(List<String> snPicList) {
        this.snPicList = snPicList;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

}
