/*
 * Mutable holder for one trade: identifiers, wave and logistics data, owner and shop, buyer and
 * receiver details, counts for examination, SKUs and packages, and several view-state flags. Each
 * stored field is read and written through its own getter and setter. The one exception is
 * getTradeRemark, which has no field and computes its value from sellerMessage and remark on each
 * call. No setter updates any field but its own, so related values such as the address parts and
 * the full address stay consistent only if the caller sets them together. Instances appear in
 * responses such as the lack and normal lists of SubmitExamineLackSplitResponse.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.util.StringUtils;

/**
 * Defaults when built without data: String and Integer fields are null, int counts are 0, and the
 * four boolean flags are false.
 */
public class Trade extends BaseModel {

    /** 序列化ID */
    private static final long serialVersionUID = -3038672165560239906L;

    // 单据ID
    private String tradeId;

    // 波次号
    private String waveNo;

    // 是否历史单据
    private boolean isHistory = false;

    // 批量状态
    private Integer bulkStatus;

    // 批量包裹状态
    private Integer bulkPackageStatus;

    // 异常类型
    private Integer exceptionType;

    // 订单类型
    private String tradeType;

    // 编号
    private String no;

    // 交易号
    private String tradeNo;

    // 物流
    private String olDelivery;

    // 物流类型
    private String olExpressType;

    // 物流ID
    private String deliveryId;

    // 物流名称
    private String deliveryName;

    // 平台交易号
    private String onlineTradeNo;

    // 订单状态
    private Integer tradeStatus;

    // 外部状态
    private Integer outerStatus;

    // 外部订单号
    private String outerTradeNo;

    // 货主ID
    private String ownerId;

    // 货主
    private String ownerName;

    // 店铺名称
    private String shopName;

    // 店铺昵称
    private String shopNick;

    // 仓库区域
    private String storageArea;

    // 运单号
    private String expressNo;

    // 买家昵称
    private String buyerNick;

    // 卖家备注
    private String sellerMessage;

    // 买家留言
    private String buyerMessage;

    // 备注
    private String remark;

    // 收货人
    private String receiverName;

    // 联系手机
    private String receiverMobile;

    // 联系电话
    private String receiverPhone;

    // 收货完整地址
    private String receiverFullAddress;

    // 打印批次号
    private String printBatchSN;

    // 订单播种类型
    private Integer tradeSowingType;

    // 篮筐号
    private String basketNo;

    // 已验货数
    private int examinedNum;

    // 商品种类数
    private int skuNum;

    // 包裹数
    private int packageSize;

    // 称重包裹
    private BulkPackage weightPackage;

    // 称重包裹数
    private int weightPackageSize;

    // 称重计算方式
    private String weightCalculate;

    // 是否展开
    private boolean isExpended = false;

    // 是否已提交
    private boolean isSubmitted = false;

    // 是否已结束
    private boolean isFinished = false;

    // 查询范围
    private OutProcessViewRange range;

    // 收货地址 - 省
    private String receiverProvince;

    // 收货地址 - 市
    private String receiverCity;

    // 收货地址 - 区
    private String receiverDistrict;

    // 收货地址 - 镇
    private String receiverTown;

    // 收货地址
    private String receiverAddress;

    // 收货人邮编
    private String receiverZip;

    /**
     * Basket number as a plain string, null until set.
     */
    public String getBasketNo() {
        return basketNo;
    }

    /**
     * Returns the boxed value, which is null when no status was set; unboxing it straight into an
     * int would throw NullPointerException.
     */
    public Integer getBulkPackageStatus() {
        return bulkPackageStatus;
    }

    /**
     * Boxed Integer like bulkPackageStatus, so it is null when unset and callers must check before
     * unboxing.
     */
    public Integer getBulkStatus() {
        return bulkStatus;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public String getBuyerNick() {
        return buyerNick;
    }

    /**
     * deliveryId and deliveryName are separate fields, so setting one does not look up or change
     * the other.
     */
    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    /**
     * Primitive int, so an unset count reads as 0 rather than null.
     */
    public int getExaminedNum() {
        return examinedNum;
    }

    /**
     * Boxed Integer, so it is null when no exception type was set.
     */
    public Integer getExceptionType() {
        return exceptionType;
    }

    public String getExpressNo() {
        return expressNo;
    }

    /**
     * The flag is spelled isExpended, and its getter and setter keep that spelling. Renaming any
     * of them changes the property name seen by tools that rely on getter and setter names.
     */
    public boolean getIsExpended() {
        return isExpended;
    }

    /**
     * Defaults to false and changes only through setIsFinished.
     */
    public boolean getIsFinished() {
        return isFinished;
    }

    /**
     * Defaults to false, so a trade built without this value reads as not historical.
     */
    public boolean getIsHistory() {
        return isHistory;
    }

    /**
     * no and tradeNo are distinct fields with separate setters; one is never copied into the
     * other.
     */
    public String getNo() {
        return no;
    }

    /**
     * olDelivery and olExpressType sit beside deliveryId and deliveryName with no link between
     * them.
     */
    public String getOlDelivery() {
        return olDelivery;
    }

    public String getOlExpressType() {
        return olExpressType;
    }

    public String getOnlineTradeNo() {
        return onlineTradeNo;
    }

    /**
     * Boxed Integer, so it is null when unset, kept apart from tradeStatus.
     */
    public Integer getOuterStatus() {
        return outerStatus;
    }

    public String getOuterTradeNo() {
        return outerTradeNo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Primitive count defaulting to 0. It is not computed from weightPackageSize or weightPackage,
     * so all three must be kept in step by whoever sets them.
     */
    public int getPackageSize() {
        return packageSize;
    }

    public String getPrintBatchSN() {
        return printBatchSN;
    }

    /**
     * Null when no range was set.
     */
    public OutProcessViewRange getRange() {
        return range;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public String getReceiverDistrict() {
        return receiverDistrict;
    }

    /**
     * Holds its own stored value and is not assembled from province, city, district, town and
     * address; changing one of those parts leaves this value as it was.
     */
    public String getReceiverFullAddress() {
        return receiverFullAddress;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    /**
     * One of the separately stored address parts; null until set.
     */
    public String getReceiverProvince() {
        return receiverProvince;
    }

    public String getReceiverTown() {
        return receiverTown;
    }

    public String getReceiverZip() {
        return receiverZip;
    }

    public String getRemark() {
        return remark;
    }

    public String getSellerMessage() {
        return sellerMessage;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopNick() {
        return shopNick;
    }

    /**
     * Primitive count defaulting to 0, set only through setSkuNum.
     */
    public int getSkuNum() {
        return skuNum;
    }

    public String getStorageArea() {
        return storageArea;
    }

    /**
     * tradeId is a separate field from no, tradeNo, onlineTradeNo and outerTradeNo, and each needs
     * its own setter call.
     */
    public String getTradeId() {
        return tradeId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * No field backs this value. It is computed on each call by passing "|", then sellerMessage,
     * then remark to StringUtils.joinNonEmpty, so a later setSellerMessage or setRemark changes
     * what it returns. buyerMessage is not part of it, and there is no matching setter.
     */
    public String getTradeRemark() {
        return StringUtils.joinNonEmpty("|", sellerMessage, remark);
    }

    /**
     * Boxed Integer, null until set.
     */
    public Integer getTradeSowingType() {
        return tradeSowingType;
    }

    /**
     * Boxed Integer, null when no status was set; check before unboxing.
     */
    public Integer getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public String getWeightCalculate() {
        return weightCalculate;
    }

    /**
     * Null until setWeightPackage is called; the size stored by setWeightPackageSize does not
     * depend on it.
     */
    public BulkPackage getWeightPackage() {
        return weightPackage;
    }

    public int getWeightPackageSize() {
        return weightPackageSize;
    }

    /**
     * This pair is named isSubmitted and setSubmitted, unlike the getIsX and setIsX pairs of the
     * other flags. Under JavaBeans naming it exposes a property called submitted, while the others
     * expose isFinished, isHistory and isExpended.
     */
    public boolean isSubmitted() {
        return this.isSubmitted;
    }

    public void setBasketNo(String basketNo) {
        this.basketNo = basketNo;
    }

    public void setBulkPackageStatus(Integer bulkPackageStatus) {
        this.bulkPackageStatus = bulkPackageStatus;
    }

    public void setBulkStatus(Integer bulkStatus) {
        this.bulkStatus = bulkStatus;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    public void setBuyerNick(String buyerNick) {
        this.buyerNick = buyerNick;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    /**
     * Stores the value exactly as given; no check against skuNum or any other count is made here.
     */
    public void setExaminedNum(int examinedNum) {
        this.examinedNum = examinedNum;
    }

    public void setExceptionType(Integer exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    /**
     * Only records the flag; nothing else in the trade reacts to it.
     */
    public void setIsExpended(boolean isExpended) {
        this.isExpended = isExpended;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOlDelivery(String olDelivery) {
        this.olDelivery = olDelivery;
    }

    public void setOlExpressType(String olExpressType) {
        this.olExpressType = olExpressType;
    }

    public void setOnlineTradeNo(String onlineTradeNo) {
        this.onlineTradeNo = onlineTradeNo;
    }

    public void setOuterStatus(Integer outerStatus) {
        this.outerStatus = outerStatus;
    }

    public void setOuterTradeNo(String outerTradeNo) {
        this.outerTradeNo = outerTradeNo;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Stores the count as given; weightPackageSize and weightPackage are left unchanged.
     */
    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public void setPrintBatchSN(String printBatchSN) {
        this.printBatchSN = printBatchSN;
    }

    public void setRange(OutProcessViewRange range) {
        this.range = range;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public void setReceiverDistrict(String receiverDistrict) {
        this.receiverDistrict = receiverDistrict;
    }

    /**
     * Replaces only the stored full address; the separate province, city, district, town and
     * address fields keep their values.
     */
    public void setReceiverFullAddress(String receiverFullAddress) {
        this.receiverFullAddress = receiverFullAddress;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReceiverProvince(String receiverProvince) {
        this.receiverProvince = receiverProvince;
    }

    public void setReceiverTown(String receiverTown) {
        this.receiverTown = receiverTown;
    }

    public void setReceiverZip(String receiverZip) {
        this.receiverZip = receiverZip;
    }

    /**
     * Also changes the result of getTradeRemark, which reads remark on each call.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Also changes the result of getTradeRemark, which reads sellerMessage before remark.
     */
    public void setSellerMessage(String sellerMessage) {
        this.sellerMessage = sellerMessage;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopNick(String shopNick) {
        this.shopNick = shopNick;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public void setStorageArea(String storageArea) {
        this.storageArea = storageArea;
    }

    /**
     * Sets the same flag read by isSubmitted; the two names differ from the getIsX and setIsX
     * pattern used by the other flags.
     */
    public void setSubmitted(boolean isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTradeSowingType(Integer tradeSowingType) {
        this.tradeSowingType = tradeSowingType;
    }

    public void setTradeStatus(Integer tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public void setWeightCalculate(String weightCalculate) {
        this.weightCalculate = weightCalculate;
    }

    /**
     * Stores the reference as given; null is accepted and weightPackageSize is not touched.
     */
    public void setWeightPackage(BulkPackage weightPackage) {
        this.weightPackage = weightPackage;
    }

    /**
     * Stores the count independently of weightPackage and packageSize.
     */
    public void setWeightPackageSize(int weightPackageSize) {
        this.weightPackageSize = weightPackageSize;
    }
}
