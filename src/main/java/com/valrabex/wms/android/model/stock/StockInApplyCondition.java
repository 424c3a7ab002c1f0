/*
 * Filter criteria for looking up stock-in bills: type and status codes, lists of SKUs, suppliers
 * and owners, start and end times as Long values, a search text and a module string. Either build
 * it empty and fill fields through the setters, or pass all nine values to the full constructor.
 * Boxed fields and lists stay null when not supplied, and nothing checks that startTime precedes
 * endTime.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.Supplier;

import java.util.List;

public class StockInApplyCondition extends BaseModel {

    private static final long serialVersionUID = 22059491934337879L;

    /** 入库类型 */
    private Integer type;
    /** 状态 */
    private Integer status;
    /** 商品列表 */
    private List<Sku> skuList;
    /** 供应商列表 */
    private List<Supplier> supplierList;
    /** 货主列表 */
    private List<Owner> ownerList;
    
    private Long startTime;
    private Long endTime;
    
    private String invInSearch;
    
    private String pdaModule;

    public StockInApplyCondition() {

    }

    /**
     * The third parameter, codeList, is stored in skuList and returned by getSkuList. All lists
     * are kept by reference, so later changes to a caller's list show up here.
     */
    public StockInApplyCondition(Integer type, Integer status, List<Sku> codeList,
            List<Supplier> supplierList, List<Owner> ownerList, Long startTime, Long endTime,
            String invInSearch, String pdaModule) {
        this.type = type;
        this.status = status;
        this.skuList = codeList;
        this.supplierList = supplierList;
        this.ownerList = ownerList;
        this.startTime = startTime;
        this.endTime = endTime;
        this.invInSearch = invInSearch;
        this.pdaModule = pdaModule;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getInvInSearch() {
        return invInSearch;
    }

    public List<Owner> getOwnerList() {
        return ownerList;
    }

    public String getPdaModule() {
        return pdaModule;
    }

    public List<Sku> getSkuList() {
        return skuList;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * An Integer here, while StockInApplyStatus keys (-1, 2, 3) are ints; this class does no
     * mapping between them.
     */
    public Integer getStatus() {
        return status;
    }

    public List<Supplier> getSupplierList() {
        return supplierList;
    }

    public Integer getType() {
        return type;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setInvInSearch(String invInSearch) {
        this.invInSearch = invInSearch;
    }

    public void setOwnerList(List<Owner> ownerList) {
        this.ownerList = ownerList;
    }

    public void setPdaModule(String pdaModule) {
        this.pdaModule = pdaModule;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
