/*
 * Bundles inventory data for one event: serial numbers, codes, pick details, two keyed
 * serial-number maps, a nested quantity map and box rules. The four- and five-argument
 * constructors delegate upward, supplying null for each argument they omit, so every path ends in
 * the seven-argument form. That form passes each value through BeanCopyUtils.deepCopy and stores
 * the result in a final field. Getters return those stored results directly.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.trade.PickTodoSkuNumDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

public class InventoryDetailHolder extends BaseHolder {

    private final List<SerialNumber> serialNumbers;

    private final List<String> codes;

    private final Map<String, List<SerialNumber>> serialNumberMap;

    private final List<PickTodoSkuNumDetail> pickDetails;

    /**
     * The four-argument constructor supplies null here; only the two longer forms accept a value.
     */
    private final Map<String, List<SerialNumber>> outerSerialNumberMap;

    private final Map<String, Map<String, Integer>> quantityMap;

    private final List<BoxRuleDetail> boxRules;

    public InventoryDetailHolder(List<SerialNumber> serialNumbers,
            List<String> codes,
            Map<String, List<SerialNumber>> serialNumberMap,
            List<PickTodoSkuNumDetail> pickDetails) {
        // Fills outerSerialNumberMap with null and delegates; the next constructor adds nulls for
        // the remaining two.
        this(serialNumbers, codes, serialNumberMap, pickDetails, null);
    }

    public Map<String, List<SerialNumber>> getOuterSerialNumberMap() {
        return outerSerialNumberMap;
    }

    public List<BoxRuleDetail> getBoxRules() {
        return boxRules;
    }

    public List<String> getCodes() {
        return codes;
    }

    public List<PickTodoSkuNumDetail> getPickDetails() {
        return pickDetails;
    }

    public Map<String, Map<String, Integer>> getQuantityMap() {
        return quantityMap;
    }

    public Map<String, List<SerialNumber>> getSerialNumberMap() {
        return serialNumberMap;
    }

    public List<SerialNumber> getSerialNumbers() {
        return serialNumbers;
    }

    public InventoryDetailHolder(List<SerialNumber> serialNumbers,
            List<String> codes,
            Map<String, List<SerialNumber>> serialNumberMap,
            List<PickTodoSkuNumDetail> pickDetails,
            Map<String, List<SerialNumber>> outerSerialNumberMap) {
        // Supplies null for quantityMap and boxRules, then hands all seven values to the full
        // constructor.
        this(serialNumbers, codes, serialNumberMap, pickDetails, outerSerialNumberMap, null, null);
    }

    public InventoryDetailHolder(List<SerialNumber> serialNumbers,
            List<String> codes,
            Map<String, List<SerialNumber>> serialNumberMap,
            List<PickTodoSkuNumDetail> pickDetails,
            Map<String, List<SerialNumber>> outerSerialNumberMap,
            Map<String, Map<String, Integer>> quantityMap,
            List<BoxRuleDetail> boxRules) {
        // Each field is assigned exactly once, from deepCopy's result for the matching argument;
        // getters expose that result.
        this.serialNumbers = BeanCopyUtils.deepCopy(serialNumbers);
        this.codes = BeanCopyUtils.deepCopy(codes);
        this.serialNumberMap = BeanCopyUtils.deepCopy(serialNumberMap);
        this.pickDetails = BeanCopyUtils.deepCopy(pickDetails);
        this.outerSerialNumberMap = BeanCopyUtils.deepCopy(outerSerialNumberMap);
        this.quantityMap = BeanCopyUtils.deepCopy(quantityMap);
        this.boxRules = BeanCopyUtils.deepCopy(boxRules);
    }
}
