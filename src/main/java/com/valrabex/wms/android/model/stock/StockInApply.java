/*
 * A stock-in bill with its draft and bill identity, supplier, shop, owner, locator, delivery and
 * trade details, plus a row number and a selected flag. Almost every member is a plain accessor.
 * The only behavior is equals, which identifies a bill by applyId alone, and getOlCustomerType,
 * which reports an unset customer type as 0. Boxed fields such as applyType, reasonId and
 * olCustomerType can be null, while the primitive flags and no default to false and 0.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

public class StockInApply extends BaseModel {

    private static final long serialVersionUID = 5438715225031758842L;

    /**
     * equals ignores draftId, so two objects with the same applyId but different drafts still
     * compare equal.
     */
    private String draftId;
    private String draftUser;
    /**
     * The only field equals compares; if it is null or empty, this object is unequal to every
     * other StockInApply.
     */
    private String applyId;
    /**
     * Separate from applyId and unused by equals, so matching codes alone do not make two bills
     * equal.
     */
    private String applyCode;
    private String applyApplicant;
    private String remark;
    /**
     * Status is a String here, while StockInApplyStatus keys are ints; this class does no
     * conversion between them.
     */
    private String applyStatus;
    /** 入库单类型 */
    private Integer applyType;
    /**
     * Held as a String, not parsed or checked as a number.
     */
    private String packageNum;
    /** 收货时间 */
    private String receiveTime;
    /** 物流单号 */
    private String expressNo;
    /** 供应商编号 */
    private String supplierCode;
    /**
     * Supplier id, code and name are set independently; nothing here keeps them consistent.
     */
    private String supplierId;
    /** 供应商名称 */
    private String supplierName;
    /** 次品库位ID */
    private String defectiveLocatorId;
    /** 次品库位编码 */
    private String defectiveLocatorCode;
    /** 库位ID */
    private String locatorId;
    /** 库位编码 */
    private String locatorCode;

    private String shopId;
    /** 店铺名称 */
    private String shopName;

    /**
     * A nullable Long, the same type as ReturnReason.getReasonId, and outReasonId below is a
     * String like ReturnReason.getOutReasonId, so values of both types carry across without
     * conversion.
     */
    private Long reasonId;
    /** 退货原因 */
    private String refundReason;

    /** 是否历史订单 */
    private boolean isHistoryTrade;
    /** 物流公司 */
    private String deliveryId;
    private String deliveryName;

    /**
     * Primitive int, so it reads 0 until setNo is called; unused by equals.
     */
    private int no;

    // 外部单号
    private String extApplyCode;

    // 是否父单
    private boolean isParentApply;
    // 外部退货原因ID
    private String outReasonId;
    // 归属货主
    private String ownerId;

    /**
     * Owner id and name are stored separately and never checked against each other.
     */
    private String ownerName;
    /** 图片列表 */
    private List<String> imageList;

    /** 买家昵称 */
    private String buyerNick;
    /** 店铺昵称 */
    private String shopNick;

    /** 发件人 */
    private String sender;
    /** 发件人手机号 */
    private String senderMobile;

    /** 唯一码 */
    private String uniqueCode;
    /** 原单备注 */
    private String originTradeRemark;
    /**
     * Nullable in storage, but its getter never returns null.
     */
    private Integer olCustomerType;
    /** 平台订单号 */
    private String olTid;
    private String tradeId;
    /** 是否差异明细模式 */
    private boolean differentDetailMode;
    /** 是否选中 */
    private boolean isSelected;

    public StockInApply() {
    }

    /**
     * Two StockInApply objects are equal only when both applyIds pass StringUtils.isNotEmpty and
     * match ignoring case. For example, "SI001" and "si001" match. Every other field is ignored.
     * Because List.contains, indexOf and remove call equals, lists of bills find entries by
     * applyId.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof StockInApply) {
            StockInApply applyConditionList = (StockInApply) o;
            // The isNotEmpty checks run first, so equalsIgnoreCase is reached only for ids that
            // pass them; if either fails, the result is false without comparing.
            return StringUtils.isNotEmpty(getApplyId()) && StringUtils.isNotEmpty(applyConditionList.getApplyId()) &&
                   getApplyId().equalsIgnoreCase(applyConditionList.getApplyId());
        }
        // Arguments that are not a StockInApply, including null, fall through to BaseModel's
        // equals.
        return super.equals(o);
    }

    public String getApplyApplicant() {
        return applyApplicant;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public Integer getApplyType() {
        return applyType;
    }

    public String getBuyerNick() {
        return buyerNick;
    }

    public String getDefectiveLocatorCode() {
        return defectiveLocatorCode;
    }

    public String getDefectiveLocatorId() {
        return defectiveLocatorId;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public boolean getDifferentDetailMode() {
        return differentDetailMode;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getDraftUser() {
        return draftUser;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExtApplyCode() {
        return extApplyCode;
    }

    /**
     * Returns the stored list itself, so adding or removing images through it changes this bill;
     * null if never set.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public boolean getIsHistoryTrade() {
        return isHistoryTrade;
    }

    /**
     * Unused by equals, so toggling selection never changes how bills match.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public String getLocatorId() {
        return locatorId;
    }

    public int getNo() {
        return no;
    }

    public Integer getOlCustomerType() {
        // Maps an unset (null) value to 0, so a bill built without setOlCustomerType reports 0;
        // any stored value is returned as is.
        return olCustomerType != null ? olCustomerType : 0;
    }

    public String getOlTid() {
        return olTid;
    }

    public String getOriginTradeRemark() {
        return originTradeRemark;
    }

    public String getOutReasonId() {
        return outReasonId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPackageNum() {
        return packageNum;
    }

    public Long getReasonId() {
        return reasonId;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getRemark() {
        return remark;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopNick() {
        return shopNick;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    /**
     * Read through isParentApply() but written through setIsParentApply(boolean).
     */
    public boolean isParentApply() {
        return isParentApply;
    }

    public void setApplyApplicant(String applyApplicant) {
        this.applyApplicant = applyApplicant;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyType(Integer applyType) {
        this.applyType = applyType;
    }

    public void setBuyerNick(String buyerNick) {
        this.buyerNick = buyerNick;
    }

    public void setDefectiveLocatorCode(String defectiveLocatorCode) {
        this.defectiveLocatorCode = defectiveLocatorCode;
    }

    public void setDefectiveLocatorId(String defectiveLocatorId) {
        this.defectiveLocatorId = defectiveLocatorId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setDifferentDetailMode(boolean differentDetailMode) {
        this.differentDetailMode = differentDetailMode;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setDraftUser(String draftUser) {
        this.draftUser = draftUser;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setExtApplyCode(String extApplyCode) {
        this.extApplyCode = extApplyCode;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setIsHistoryTrade(boolean historyTrade) {
        isHistoryTrade = historyTrade;
    }

    public void setIsParentApply(boolean parentApply) {
        isParentApply = parentApply;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setOlCustomerType(Integer olCustomerType) {
        this.olCustomerType = olCustomerType;
    }

    public void setOlTid(String olTid) {
        this.olTid = olTid;
    }

    public void setOriginTradeRemark(String originTradeRemark) {
        this.originTradeRemark = originTradeRemark;
    }

    public void setOutReasonId(String outReasonId) {
        this.outReasonId = outReasonId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPackageNum(String packageNum) {
        this.packageNum = packageNum;
    }

    public void setReasonId(Long reasonId) {
        this.reasonId = reasonId;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopNick(String shopNick) {
        this.shopNick = shopNick;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }
}
