package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.goods.BoxInterface;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

/**
 * A bulk-package line built on Sku and carrying box fields through BoxInterface; detailType
 * decides whether it is a box line or a single-sku line.
 */
public class BulkPackageDetail extends Sku implements BoxInterface {

    private static final long serialVersionUID = 4476139547858081596L;
    /**
     * 作业类型 详见LocInvType
     */
    private int detailType;

    private String tradeDetailId;
    private String packageDetailId;
    private String packageId;
    private String tradeId;
    private Integer invProp;

    private String skuNum;
    private String skuTypeNum;

    // 拆包单商品串号字段
    private boolean enableInputSn;
    private List<SerialNumber> snList;
    private List<String> expectSnList;
    /**
     * Serial-number check state starts as not illegal until set.
     */
    private boolean isSnIllegal = false;

    private String boxRuleId;
    private String boxCode;
    private String boxSpec;
    private String boxUnit;
    private String boxer;
    private String boxTime;
    private Integer boxType;

    private List<BoxRuleDetail> boxDetails;

    /**
     * 总数量
     */
    private String totalNum;

    /**
     * 已拆包数量
     */
    private String packagedSize;

    /**
     * 未拆包数量
     */
    private String unPackageSize;

    /**
     * 未扫描数量
     */
    private String unweaveSize;
    // 明细状态 DetailStatus（界面状态）
    private int status;
    // 是否在被编辑的包裹中（界面状态）
    private boolean editable;
    // 可打包余量
    private String realBalanceNum;
    // 被编辑的包裹中已有的数量（界面状态）
    private String editableBoxPackageNum;
    // 锁定的货位
    private List<TradeDetailLocatorInfo> locatorInfoList;
    // 总重量
    private String totalWeight;
    // 打印的串号
    private String printSn;
    // 线上组合商品信息
    private String olCombineGoodsCode;
    private String olCombineGoodsName;
    private String olCombineGoodsSize;
    private String olCombineGoodsRatio;
    // 线上商品信息
    private String olSkuCode;
    private String olGoodsName;
    private String olBarcode;
    private String olSkuValue;
    private List<String> olSkuExtPropList;

    /**
     * 余量：未拆包数量减去未扫描数量
     */
    public String getBalanceNum() {
        // Each operand counts as 0 when empty, and the getters already turn null into "0". A
        // non-numeric value makes parseInt throw NumberFormatException. For example, unpackaged
        // "10" and unscanned "3" give "7". The result goes negative when unscanned exceeds
        // unpackaged.
        int packageNum = StringUtils.isNotEmpty(getUnPackageSize()) ? Integer.parseInt(getUnPackageSize()) : 0;
        int weaveNum = StringUtils.isNotEmpty(getUnweaveSize()) ? Integer.parseInt(getUnweaveSize()) : 0;
        return String.valueOf(packageNum - weaveNum);
    }

    /**
     * 获取商品串号
     */
    public List<SerialNumber> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialNumber> snList) {
        this.snList = snList;
    }

    /**
     * 获取预期商品串号
     */
    public List<String> getExpectSnList() {
        return expectSnList;
    }

    /**
     * 设置预期商品串号
     */
    public void setExpectSnList(List<String> expectSnList) {
        this.expectSnList = expectSnList;
    }

    /**
     * 是否启用商品串号录入状态
     */
    public boolean isEnableInputSn() {
        return enableInputSn;
    }

    /**
     * 是否启用商品串号录入状态
     */
    public void setEnableInputSn(boolean enableInputSn) {
        this.enableInputSn = enableInputSn;
    }

    /**
     * 获取商品串号校验状态
     */
    public boolean isSnIllegal() {
        return isSnIllegal;
    }

    /**
     * 设置商品串号校验状态
     */
    public void setSnIllegal(boolean isSnIllegal) {
        this.isSnIllegal = isSnIllegal;
    }

    @Override
    public int getType() {
        // getType and setType read and write detailType, which getDetailId checks to pick between
        // the box rule id and the sku id.
        return detailType;
    }

    @Override
    public void setType(int type) {
        this.detailType = type;
    }

    public String getDetailId() {
        // Box lines (LocInvType.BOX) are keyed by box rule id, and other lines by sku id. The
        // produce batch id is appended so the same item in two batches gets two keys. For example,
        // "T1" + "S9" + "B2" gives "T1S9B2". There is no separator between parts.
        String id = detailType == LocInvType.BOX.key ? getBoxRuleId() : getSkuId();
        return tradeDetailId + id + getProduceBatchId();
    }

    public String getTradeDetailId() {
        return tradeDetailId;
    }

    public void setTradeDetailId(String tradeDetailId) {
        this.tradeDetailId = tradeDetailId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageDetailId() {
        return packageDetailId;
    }

    public void setPackageDetailId(String packageDetailId) {
        this.packageDetailId = packageDetailId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTotalNum() {
        // The quantity getters return "0" when unset so callers such as getBalanceNum can parse
        // them. An empty string is returned unchanged.
        return totalNum == null ? "0" : totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getUnPackageSize() {
        return unPackageSize == null ? "0" : unPackageSize;
    }

    public void setUnPackageSize(String unPackageSize) {
        this.unPackageSize = unPackageSize;
    }

    public String getUnweaveSize() {
        return unweaveSize == null ? "0" : unweaveSize;
    }

    public void setUnweaveSize(String unWeaveSize) {
        this.unweaveSize = unWeaveSize;
    }

    public String getPackagedSize() {
        return packagedSize == null ? "0" : packagedSize;
    }

    public void setPackagedSize(String packagedSize) {
        this.packagedSize = packagedSize;
    }

    @Override
    public String getBoxRuleId() {
        return boxRuleId;
    }

    @Override
    public void setBoxRuleId(String boxRuleId) {
        this.boxRuleId = boxRuleId;
    }

    @Override
    public String getBoxCode() {
        return boxCode;
    }

    @Override
    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    @Override
    public String getSkuNum() {
        return skuNum;
    }

    @Override
    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    @Override
    public String getSkuTypeNum() {
        return skuTypeNum;
    }

    @Override
    public void setSkuTypeNum(String skuTypeNum) {
        this.skuTypeNum = skuTypeNum;
    }

    @Override
    public String getBoxSpec() {
        return boxSpec;
    }

    @Override
    public void setBoxSpec(String boxSpec) {
        this.boxSpec = boxSpec;
    }

    @Override
    public String getBoxUnit() {
        return boxUnit;
    }

    @Override
    public void setBoxUnit(String boxUnit) {
        this.boxUnit = boxUnit;
    }

    @Override
    public String getBoxer() {
        return boxer;
    }

    @Override
    public void setBoxer(String boxer) {
        this.boxer = boxer;
    }

    @Override
    public String getBoxTime() {
        return boxTime;
    }

    @Override
    public void setBoxTime(String boxTime) {
        this.boxTime = boxTime;
    }

    @Override
    public Integer getBoxType() {
        return boxType;
    }

    @Override
    public void setBoxType(Integer boxType) {
        this.boxType = boxType;
    }

    @Override
    public Integer getBoxStatus() {
        return null;
    }

    @Override
    public void setBoxStatus(Integer boxStatus) {

    }

    /**
     * Returns the stored box detail list itself, so changes made through it affect this line.
     */
    public List<BoxRuleDetail> getBoxDetails() {
        return this.boxDetails;
    }

    public void setBoxDetails(List<BoxRuleDetail> boxDetailList) {
        this.boxDetails = boxDetailList;
    }

    public Integer getInvProp() {
        return invProp;
    }

    public void setInvProp(Integer invProp) {
        this.invProp = invProp;
    }

    public String getPrintSn() {
        return printSn;
    }

    public void setPrintSn(String printSn) {
        this.printSn = printSn;
    }

    public String getOlCombineGoodsCode() {
        return olCombineGoodsCode;
    }

    public void setOlCombineGoodsCode(String olCombineGoodsCode) {
        this.olCombineGoodsCode = olCombineGoodsCode;
    }

    public String getOlCombineGoodsName() {
        return olCombineGoodsName;
    }

    public void setOlCombineGoodsName(String olCombineGoodsName) {
        this.olCombineGoodsName = olCombineGoodsName;
    }

    public String getOlCombineGoodsSize() {
        return olCombineGoodsSize;
    }

    public void setOlCombineGoodsSize(String olCombineGoodsSize) {
        this.olCombineGoodsSize = olCombineGoodsSize;
    }

    public String getOlCombineGoodsRatio() {
        return olCombineGoodsRatio;
    }

    public void setOlCombineGoodsRatio(String olCombineGoodsRatio) {
        this.olCombineGoodsRatio = olCombineGoodsRatio;
    }

    public String getOlSkuCode() {
        return olSkuCode;
    }

    public void setOlSkuCode(String olSkuCode) {
        this.olSkuCode = olSkuCode;
    }

    public String getOlGoodsName() {
        return olGoodsName;
    }

    public void setOlGoodsName(String olGoodsName) {
        this.olGoodsName = olGoodsName;
    }

    public String getOlBarcode() {
        return olBarcode;
    }

    public void setOlBarcode(String olBarcode) {
        this.olBarcode = olBarcode;
    }

    public String getOlSkuValue() {
        return olSkuValue;
    }

    public void setOlSkuValue(String olSkuValue) {
        this.olSkuValue = olSkuValue;
    }

    public List<String> getOlSkuExtPropList() {
        return olSkuExtPropList;
    }

    public void setOlSkuExtPropList(List<String> olSkuExtPropList) {
        this.olSkuExtPropList = olSkuExtPropList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getRealBalanceNum() {
        return realBalanceNum;
    }

    public void setRealBalanceNum(String realBalanceNum) {
        this.realBalanceNum = realBalanceNum;
    }

    public void setEditableBoxPackageNum(String editableBoxPackageNum) {
        this.editableBoxPackageNum = editableBoxPackageNum;
    }

    /**
     * 编辑包裹时可打包的余量：可打包余量加上被编辑的包裹中已有的数量
     */
    public String getEditableRealBalanceNum() {
        return String.valueOf(NumberUtil.toInt(realBalanceNum) + NumberUtil.toInt(editableBoxPackageNum));
    }

    public List<TradeDetailLocatorInfo> getLocatorInfoList() {
        return locatorInfoList;
    }

    public void setLocatorInfoList(List<TradeDetailLocatorInfo> locatorInfoList) {
        this.locatorInfoList = locatorInfoList;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }
}
