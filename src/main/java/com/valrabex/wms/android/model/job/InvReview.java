/*
 * Serializable header for one review job: ids, int type and status codes, owner, area, a flag for
 * showing total inventory, and a balance kept as text. Setters fill the fields one at a time, and
 * only the balance getter changes what it returns.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;

public class InvReview extends BaseModel {
    /**
     * A fixed serial version id keeps serialized instances readable as long as the field layout
     * stays the same.
     */
    private static final long serialVersionUID = -8163550226741015865L;

    /**
     * 工作ID
     */
    private String jobId;

    /**
     * 工作单号
     */
    private String jobNo;

    /**
     * 类型
     */
    private int type;

    /**
     * 状态
     */
    private int status;

    /**
     * 货主
     */
    private String ownerId;

    /**
     * 库区
     */
    private String area;

    private boolean showTotalInv;
    /**
     * Stored as the text received and may be null or empty. getBalance reports both as "0": an
     * unset balance reads "0", while "12" comes back unchanged.
     */
    private String balance;

    public String getArea() {
        return area;
    }

    /**
     * Substitutes "0" only when reading and leaves the field as it is, so a later setBalance(null)
     * still reads back as "0".
     */
    public String getBalance() {
        return StringUtils.isNotEmpty(balance) ? balance : String.valueOf(0);
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobNo() {
        return jobNo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public boolean getShowTotalInv() {
        return showTotalInv;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setShowTotalInv(boolean showTotalInv) {
        this.showTotalInv = showTotalInv;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
