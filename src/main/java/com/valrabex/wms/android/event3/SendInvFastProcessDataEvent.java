/*
 * Carries a code, a quantity, two InvProcessDetail lists and a remark, extending BaseHolder; only
 * the two lists go through BeanCopyUtils.deepCopy, while the strings and the int are stored as
 * given.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.InvProcessDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendInvFastProcessDataEvent extends BaseHolder {
    /**
     * Unlike most events here these fields are not final, though no setter is declared, so they
     * are assigned only in the constructor.
     */
    private String code;
    private int quantity;
    private List<InvProcessDetail> details;
    private List<InvProcessDetail> extraDetails;
    private String remark;


    public SendInvFastProcessDataEvent(String code, int quantity, List<InvProcessDetail> details, List<InvProcessDetail> extraDetails, String remark) {
        super();
        this.code = code;
        this.quantity = quantity;
        // details and extraDetails get separate deepCopy calls.
        this.details = BeanCopyUtils.deepCopy(details);
        this.extraDetails = BeanCopyUtils.deepCopy(extraDetails);
        this.remark = remark;
    }

    public List<InvProcessDetail> getExtraDetails() {
        return extraDetails;
    }

    public String getCode() {
        return code;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<InvProcessDetail> getDetails() {
        return details;
    }

    public String getRemark() { return remark; }
}
