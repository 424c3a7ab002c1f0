/*
 * Indexes items by barcode and reports each scan to a callback as no match, one match or several
 * matches. add passes each item's index keys through indexItem, which stores the item in a
 * three-level map: index tag, then barcode joined to the item key, then suffix. Low-priority
 * barcodes may first be cut by a policy's fixed-length or "++" cutter, and the uncut form is also
 * kept when that cutter is effective. match lowercases the scan when ignoreCase is set and calls
 * search. search tries the high-priority tag first, then falls back to the low-priority tag, where
 * the scan is cut by the owner's self-defined rules. Rules come only from the policies given to
 * the constructor, and the KeyProvider supplies every key, so a rule applies only when the
 * provider gives it and the item matching keys.
 */
package com.valrabex.wms.android.module.input.analysis.core;

import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.module.input.analysis.Cutter;
import com.valrabex.wms.android.module.input.analysis.CutterMode;
import com.valrabex.wms.android.module.input.analysis.CutterOrientation;
import com.valrabex.wms.android.module.input.analysis.IndexCutter;
import com.valrabex.wms.android.module.input.analysis.SpecificStr;
import com.valrabex.wms.android.module.input.analysis.SpecificStrCutter;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BarCodeIndex<T>
{
    private KeyProvider<T> keyProvider;
    private MatchCallback<T> callback;
    private boolean ignoreCase;

    /**
     * Every added item in insertion order. search builds one composite key per item from this
     * list, so it must hold exactly what was indexed.
     */
    private List<T> items;

    /**
     * Policy-level fixed-length or "++" cutters, stored under lookupKey(policy, null). indexItem
     * and remove fetch them with lookupKey(item, "#") and apply them only to stored keys, never to
     * the scan.
     */
    private Map<String, Cutter> fixedRules;
    /**
     * Self-defined per-brand cutters, stored under lookupKey(rule, brandId). Only search applies
     * them, to the scanned value, in the low-priority pass.
     */
    private Map<String, Cutter> cutterRules;

    /**
     * Maps index tag to composite key, then to suffix, then to items. It is null until the first
     * add and becomes null again after clear or an empty reset.
     */
    private Map<String, Map<String, Map<String, List<T>>>> index;

    /**
     * Policies are applied here and nowhere else. Both rule maps start empty, so a null or empty
     * policy list leaves every key uncut.
     */
    public BarCodeIndex(KeyProvider<T> keyProvider,
                        MatchCallback<T> callback,
                        List<StorageOwnerPolicy> policies,
                        boolean ignoreCase) {
        this.keyProvider = keyProvider;
        this.callback = callback;
        this.ignoreCase = ignoreCase;
        this.cutterRules = new HashMap<>();
        this.fixedRules = new HashMap<>();
        initPolicies(policies);
    }

    private void applyPolicy(StorageOwnerPolicy policy) {
        applyFixedBarCode(policy);
    }

    private void applyPolicies(List<StorageOwnerPolicy> policies) {
        if (null == policies || policies.size() == 0) {
            return;
        }
        for (StorageOwnerPolicy policy : policies) {
            applyPolicy(policy);
        }
    }

    /**
     * Builds one cutter for each brand id in a rule's comma-separated list. Analysis type 1 sets
     * up a right-side removal of ignoreBarCodeLength characters, type 2 a left-side removal, and
     * type 3 keeps a range; any other type adds nothing. The rule's optional length bounds are
     * passed through to every cutter.
     */
    private void addSelfDefineRules(StorageOwnerPolicy policy) {
        if (null == cutterRules) {
            cutterRules = new HashMap<>();
        }
        List<BarCodeFixedRule> barCodeFixedRules = policy.getBarCodeFixedRules();
        for (BarCodeFixedRule barCodeFixedRule : barCodeFixedRules) {
            String brandIdsStr = barCodeFixedRule.getBrandIds();
            Integer barcodeLengthStart = null;
            if (barCodeFixedRule.getBarCodeLengthStart() != null) {
                barcodeLengthStart = barCodeFixedRule.getBarCodeLengthStart();
            }

            Integer barcodeLengthEnd = null;
            if (barCodeFixedRule.getBarCodeLengthEnd() != null) {
                barcodeLengthEnd = barCodeFixedRule.getBarCodeLengthEnd();
            }

            // A rule whose brand id string splits into no entries adds no cutter.
            List<String> brandIds = StringUtils.splitByComma(brandIdsStr);
            if (brandIds.size() > 0) {
                for (String brandId : brandIds) {
                    Cutter cutter = null;
                    int analysisType = barCodeFixedRule.getAnalysisType();
                    if (analysisType == 1) {
                        // 右截取
                        int ignoreBarCodeLength = barCodeFixedRule.getIgnoreBarCodeLength();
                        cutter = new IndexCutter(
                                CutterOrientation.RIGHT,
                                CutterMode.REMOVE,
                                0,
                                ignoreBarCodeLength, barcodeLengthStart, barcodeLengthEnd, true);
                    } else if (analysisType == 2) {
                        // 左截取
                        int ignoreBarCodeLength = barCodeFixedRule.getIgnoreBarCodeLength();
                        cutter = new IndexCutter(
                                CutterOrientation.LEFT,
                                CutterMode.REMOVE,
                                0,
                                ignoreBarCodeLength, barcodeLengthStart, barcodeLengthEnd, true);
                    } else if (analysisType == 3) {
                        // 中间截取
                        int startIndex = barCodeFixedRule.getKeepBarCodeStart() - 1;
                        int endIndex = barCodeFixedRule.getKeepBarCodeEnd() - 1;
                        cutter = new IndexCutter(
                                CutterOrientation.LEFT,
                                CutterMode.HOLD,
                                startIndex,
                                endIndex - startIndex + 1, barcodeLengthStart, barcodeLengthEnd, true);
                    }
                    // The map key comes from the rule and the brand, so a later rule producing the
                    // same key replaces the earlier cutter.
                    if (null != cutter) {
                        cutterRules.put(lookupKey(barCodeFixedRule, brandId), cutter);
                    }
                }
            }
        }
    }

    /**
     * The length type keeps the first fixedBarCodeLength characters, and the special-char type
     * cuts at the "++" marker; other types add nothing. There is one cutter per policy key, so a
     * later policy with the same key replaces it.
     */
    private void addFixedRules(StorageOwnerPolicy policy) {
        if (null == fixedRules) {
            fixedRules = new HashMap<>();
        }
        int fixedBarCodeType = policy.getFixedBarCodeType();
        if (fixedBarCodeType == BarCodeFixedType.LENGTH_FIXED.key) {
            int fixedBarCodeLength = policy.getFixedBarCodeLength();
            Cutter cutter = new IndexCutter(
                    CutterOrientation.LEFT,
                    CutterMode.HOLD,
                    0,
                    fixedBarCodeLength, null, null, true
            );
            fixedRules.put(lookupKey(policy, null), cutter);
        } else if (fixedBarCodeType == BarCodeFixedType.SPECIAL_CHAR_FIXED.key) {
            Cutter cutter = new SpecificStrCutter(new SpecificStr("++"), true, true);
            fixedRules.put(lookupKey(policy, null), cutter);
        }
    }

    /**
     * Null policies and policies with fixed barcodes disabled are skipped. The self-defined type
     * fills cutterRules, and every other type goes through addFixedRules.
     */
    private void applyFixedBarCode(StorageOwnerPolicy policy) {
        if (null == policy) {
            return;
        }
        if (!policy.getEnableFixedBarCode()) {
            return;
        }
        if (policy.getFixedBarCodeType() == BarCodeFixedType.SELF_DEFINE_FIXED.key) {
            // 自定义截取方式
            addSelfDefineRules(policy);
        } else {
            addFixedRules(policy);
        }
    }

    /**
     * Stores the item under each of its index tags. Under "barcode_priority_low" a key is stored
     * after the fixed-rule cut, plus uncut when that cutter is effective. Under
     * "barcode_priority_high" only the uncut key is stored, and other tags get an entry map but no
     * keys. For example, if a rule cuts "1234567890" to "12345678" and the item key is "S1", the
     * low tag gets "12345678_S1" and "1234567890_S1".
     */
    private void indexItem(T item) {
        Map<String, List<String>> indexKeys = getIndexKeys(item);
        if (null == indexKeys || indexKeys.size() == 0) {
            return;
        }
        // The item key is appended to every stored key, so identical barcodes on different items
        // stay apart and search can rebuild the key for each item.
        String itemKey = lookupKey(item, null);
        for (String indexTag : indexKeys.keySet()) {
            List<String> keys = indexKeys.get(indexTag);
            // Records the composite keys already stored under this tag, so a barcode listed twice
            // adds the item to a bucket only once.
            Set<String> indexedKeys = new HashSet<>();
            Map<String, Map<String, List<T>>> maps = index.get(indexTag);
            if (null == maps) {
                maps = new HashMap<>();
            }
            // The continue comes before index.put, so a tag with no keys never creates a new empty
            // map in the index.
            if (null == keys || keys.size() == 0) {
                continue;
            }
            for (String key : keys) {
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                // Lowercased here so stored keys match the lowercased value that match passes to
                // search.
                if (ignoreCase) {
                    key = key.toLowerCase();
                }
                String indexedKey = null;
                Cutter cutter = null;
                if (indexTag.equals("barcode_priority_low")) {
                    // The fixed rule is fetched with the "#" tag, the same key that remove uses to
                    // undo this cut.
                    Cutter indexCutter = fixedRules != null ? fixedRules.get(lookupKey(item, "#")) : null;
                    cutter = indexCutter;
                    indexedKey = StringUtils.joinNonEmpty("_", indexCutter != null ? indexCutter.cut(key) : key, itemKey);
                    if (!indexedKeys.contains(indexedKey)) {
                        // The suffix adds a third level, so items that share a composite key are
                        // grouped by suffix in first-seen order.
                        String skuSuffix = getSuffix(item);
                        Map<String, List<T>> skuIndex = maps.get(indexedKey);
                        if (null == skuIndex) {
                            skuIndex = new LinkedHashMap<>();
                        }
                        List<T> skuIndexItems = skuIndex.get(skuSuffix);
                        if (null == skuIndexItems) {
                            skuIndexItems = new ArrayList<>();
                        }
                        skuIndexItems.add(item);
                        skuIndex.put(skuSuffix, skuIndexItems);
                        maps.put(indexedKey, skuIndex);
                        indexedKeys.add(indexedKey);
                    }
                }
                // Also index the uncut key
                if ((cutter != null && cutter.isEffective()) || (cutter == null && indexTag.equals("barcode_priority_high"))) {
                    String rawIndexedKey = StringUtils.joinNonEmpty("_", key, itemKey);
                    if (rawIndexedKey.equals(indexedKey)) {
                        continue;
                    }
                    if (indexedKeys.contains(rawIndexedKey)) {
                        continue;
                    }
                    String skuSuffix = getSuffix(item);
                    Map<String, List<T>> skuIndex = maps.get(rawIndexedKey);
                    if (null == skuIndex) {
                        skuIndex = new LinkedHashMap<>();
                    }
                    List<T> skuIndexItems = skuIndex.get(skuSuffix);
                    if (null == skuIndexItems) {
                        skuIndexItems = new ArrayList<>();
                    }
                    skuIndexItems.add(item);
                    skuIndex.put(skuSuffix, skuIndexItems);
                    maps.put(rawIndexedKey, skuIndex);
                    indexedKeys.add(rawIndexedKey);
                }
            }
            // Written back on every pass because maps may have been newly created above.
            index.put(indexTag, maps);
        }
    }

    private Map<String, List<String>> getIndexKeys(T item) {
        return keyProvider.getIndexKeys(item);
    }

    /**
     * Returns the size of the first fractional unit whose barcode equals the scan, ignoring case.
     * It returns "1" for an empty barcode, a null sku or no matching unit.
     */
    public static String getSkuUnitSize(String barCode, Sku sku) {
        if (StringUtils.isEmpty(barCode) || null == sku) {
            return String.valueOf(1);
        }
        List<SkuFractUnit> dl = sku.getSkuFractUnitList();
        if (null != dl && dl.size() > 0) {
            // 优先匹配子商品条码
            for (SkuFractUnit d : dl) {
                if (barCode.equalsIgnoreCase(d.getBarCode())) {
                    return d.getSize();
                }
            }
        }
        return String.valueOf(1);
    }

    /**
     * Turns a null provider key into "", so joins and map lookups never get null. raw may be an
     * item, a policy or a rule.
     */
    private String lookupKey(Object raw, String tag) {
        String key = keyProvider.getKey(raw, tag);
        return key == null
                ? ""
                : key;
    }

    /**
     * Null or empty suffixes become "", so items without a suffix share a single bucket.
     */
    private String getSuffix(T item) {
        String suffix = keyProvider.getSuffix(item);
        return StringUtils.isNotEmpty(suffix)
                ? suffix
                : "";
    }

    /**
     * Returns null when nothing is indexed or the low tag is absent; otherwise it returns the
     * merged list, which may be empty. The key must already be lowercased when ignoreCase is on.
     * Any high-priority hit ends the search, so low-priority entries are never mixed in.
     */
    public List<T> search(String key) {
        if (null == items || items.size() == 0) {
            return null;
        }
        if (null == index || index.size() == 0) {
            return null;
        }
        // 高优先条码规则
        Map<String, Map<String, List<T>>> indexItems = index.get("barcode_priority_high");
        if (null != indexItems && indexItems.size() > 0) {
            // Holds one composite key per distinct item key. The LinkedHashSet keeps item order
            // and prevents looking up the same key twice.
            Set<String> indexedKeys = new LinkedHashSet<>();
            for (T item : items) {
                String res = StringUtils.joinNonEmpty("_", key, lookupKey(item, null));
                indexedKeys.add(res);
            }
            List<T> res = new ArrayList<>();
            if (indexedKeys.size() > 0) {
                for (String indexedKey : indexedKeys) {
                    Map<String, List<T>> m = indexItems.get(indexedKey);
                    if (null == m || m.size() <= 0) {
                        continue;
                    }
                    // All suffix buckets are merged, so the suffix level affects only the order of
                    // results, not which items are found.
                    for (String k : m.keySet()) {
                        res.addAll(m.get(k));
                    }
                }
            }
            if (res.size() > 0) {
                return res;
            }
        }
        // 低优先级条码规则
        indexItems = index.get("barcode_priority_low");
        if (null == indexItems || indexItems.size() <= 0) {
            return null;
        }
        Set<String> indexedKeys = new LinkedHashSet<>();
        // A cutter stored under the item key takes precedence over one under the "#" tag, and with
        // neither the scan is used as is. Unlike indexing, this pass uses the self-defined
        // cutterRules, not fixedRules.
        for (T item : items) {
            String itemKey = lookupKey(item, null);
            Cutter cutter = null;
            if (cutterRules != null) {
                cutter = cutterRules.get(itemKey);
            }
            if (null == cutter && cutterRules != null) {
                cutter = cutterRules.get(lookupKey(item, "#"));
            }
            String finalKey = key;
            if (null != cutter) {
                finalKey = cutter.cut(key);
            }
            indexedKeys.add(StringUtils.joinNonEmpty("_", finalKey, itemKey));
        }
        List<T> res = new ArrayList<>();
        if (indexedKeys.size() > 0) {
            for (String indexedKey : indexedKeys) {
                Map<String, List<T>> m = indexItems.get(indexedKey);
                if (null == m || m.size() <= 0) {
                    continue;
                }
                for (String k : m.keySet()) {
                    res.addAll(m.get(k));
                }
            }
        }
        return res;
    }

    private void initPolicies(List<StorageOwnerPolicy> policies) {
        applyPolicies(policies);
    }

    /**
     * Creates both structures on demand, so add also works after clear.
     */
    public void add(T item) {
        if (null == items) {
            items = new ArrayList<>();
        }
        if (null == index) {
            index = new HashMap<>();
        }
        items.add(item);
        indexItem(item);
    }

    /**
     * Adds the items in list order; a null or empty list is ignored.
     */
    public void addAll(List<T> items) {
        if (null == items || items.size() == 0) {
            return;
        }
        for (T item : items) {
            add(item);
        }
    }

    /**
     * Drops the items and the index together; the policy rule maps are kept.
     */
    public void clear() {
        reset(null);
    }

    /**
     * Empty input is ignored and triggers no callback. Every callback receives the scan as given,
     * not the lowercased form.
     */
    public void match(String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        String key = ignoreCase
                ? value.toLowerCase()
                : value;
        List<T> results = search(key);
        if (null == results || results.size() == 0) {
            // 匹配未找到
            callback.onNotFound(value);
        } else if (results.size() == 1) {
            // 单个匹配到
            callback.onSingleMatch(results.get(0), value);
        } else {
            // 多个匹配到
            callback.onMultipleMatch(results, value);
        }
    }

    /**
     * Removes the item from the list and from its buckets under both the raw and the
     * fixed-rule-cut composite key of each index key. Emptied buckets stay in the map, and merging
     * an empty bucket in search adds nothing.
     */
    public void remove(T item) {
        if (null == items) {
            return;
        }
        items.remove(item);

        // The item key, index keys and suffix must come out as they did at add time, or the item
        // stays in its bucket.
        String skuCode = lookupKey(item, null);
        Map<String, List<String>> indexKeys = getIndexKeys(item);
        if (null == indexKeys) {
            return;
        }
        for (String indexTag : indexKeys.keySet()) {
            List<String> keys = indexKeys.get(indexTag);
            Map<String, Map<String, List<T>>> maps = index.get(indexTag);
            if (null == keys || keys.size() == 0) {
                continue;
            }
            if (null == maps || maps.size() == 0) {
                continue;
            }
            for (String key : keys) {
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                if (ignoreCase) {
                    key = key.toLowerCase();
                }
                Cutter indexCutter = fixedRules != null ? fixedRules.get(lookupKey(item, "#")) : null;
                String progressedSku = indexCutter != null ? indexCutter.cut(key) : key;
                String indexedKey = StringUtils.joinNonEmpty("_", key, skuCode);
                String progressedIndexedKey = StringUtils.joinNonEmpty("_", progressedSku, skuCode);

                Map<String, List<T>> skuIndex = maps.get(indexedKey);
                if (null != skuIndex) {
                    List<T> skuIndexItems = skuIndex.get(getSuffix(item));
                    if (null != skuIndexItems && skuIndexItems.size() > 0) {
                        skuIndexItems.remove(item);
                    }
                }

                skuIndex = maps.get(progressedIndexedKey);
                if (null != skuIndex) {
                    List<T> skuIndexItems = skuIndex.get(getSuffix(item));
                    if (null != skuIndexItems && skuIndexItems.size() > 0) {
                        skuIndexItems.remove(item);
                    }
                }
            }
            index.put(indexTag, maps);
        }
    }

    /**
     * A null or empty list empties the index. Otherwise the items are added on top of what is
     * already indexed, without clearing first.
     */
    public void reset(List<T> items) {
        if (null == items || items.size() == 0) {
            index = null;
            this.items = null;
            return;
        }
        addAll(items);
    }

    /**
     * Supplies every key the index uses. getKey builds item keys and rule keys with tag null, "#"
     * or a brand id; getSuffix gives the third map level; getIndexKeys gives the barcodes for each
     * index tag.
     */
    public interface KeyProvider<T>
    {
        String getKey(Object raw, String tag);

        String getSuffix(T item);

        Map<String, List<String>> getIndexKeys(T item);
    }

    /**
     * Exactly one of these methods is called for each non-empty match, chosen by the number of
     * results.
     */
    public interface MatchCallback<T>
    {
        void onSingleMatch(T item, String barCode);

        void onMultipleMatch(List<T> items, String barCode);

        void onNotFound(String barCode);
    }

    /**
     * build throws a RuntimeException when the key provider or the callback is unset. Policies and
     * ignoreCase are optional.
     */
    public static class Builder<T>
    {
        private KeyProvider<T> keyProvider;
        private MatchCallback<T> callback;
        private List<StorageOwnerPolicy> policies;
        private boolean ignoreCase;

        public Builder() {
        }

        public BarCodeIndex<T> build() {
            if (null == this.keyProvider) {
                throw new RuntimeException("未设置条码项获取器!");
            }
            if (null == this.callback) {
                throw new RuntimeException("未设置条码匹配结果回调!");
            }
            return new BarCodeIndex<>(
                    this.keyProvider,
                    this.callback,
                    this.policies,
                    this.ignoreCase);
        }

        public Builder<T> callback(MatchCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T> keyProvider(KeyProvider<T> keyProvider) {
            this.keyProvider = keyProvider;
            return this;
        }

        public Builder<T> ignoreCase(boolean ignoreCase) {
            this.ignoreCase = ignoreCase;
            return this;
        }

        /**
         * Replaces any policy list set earlier, and null clears the policies.
         */
        public Builder<T> policy(StorageOwnerPolicy policy) {
            this.policies = policy != null ? Collections.singletonList(policy) : null;
            return this;
        }

        /**
         * Also replaces any policy set earlier; the list is stored as passed, not copied.
         */
        public Builder<T> policies(List<StorageOwnerPolicy> policies) {
            this.policies = policies;
            return this;
        }
    }
}
