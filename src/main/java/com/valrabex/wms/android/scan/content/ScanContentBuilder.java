/*
 * Builds a readable label naming which scan content types are accepted, joined by slashes after an
 * optional prefix. Each with method lazily creates one shared insertion-ordered set of
 * ScanContentType keys, adds its key only when passed true and returns the builder for chaining.
 * toText then turns each key into display text through the Context. The order of the calls fixes
 * the order in the label, and naming a type twice adds nothing.
 */
package com.valrabex.wms.android.scan.content;

import android.content.Context;

import com.valrabex.wms.android.model.common.ScanContentType;
import com.valrabex.wms.android.util.StringUtils;

import java.util.LinkedHashSet;

public class ScanContentBuilder {

    /**
     * Stays null until the first with call; LinkedHashSet keeps first-insertion order and ignores
     * repeats.
     */
    private LinkedHashSet<Integer> keys;

    /**
     * With no keys the result is just the prefix, or an empty string if the prefix is empty too.
     */
    public String toText(Context context, String prefix) {
        try {
            StringBuilder text = new StringBuilder();
            if (StringUtils.isNotEmpty(prefix)) {
                text.append(prefix);
            }
            if (keys != null && keys.size() > 0) {
                int count = 0;
                for (Integer key : this.keys) {
                    // count starts at 0, so a slash goes before every entry but the first: prefix
                    // P and keys for A then B give P, A, a slash, then B.
                    if (++count > 1) {
                        text.append("/");
                    }
                    text.append(ScanContentType.getValueByKey(context, key.intValue()));
                }
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every with method follows this pattern and differs only in the key it adds; passing false
     * still creates the set, so toText sees an empty set and shows only the prefix.
     */
    public ScanContentBuilder withConsumableBarcode(boolean enabled) {
        if (this.keys == null) {
            this.keys = new LinkedHashSet<Integer>();
        }
        if (enabled) {
            this.keys.add(ScanContentType.CONSUMABLE_BARCODE.key);
        }
        return this;
    }

    public ScanContentBuilder withCodeSet(boolean enabled) {
        if (this.keys == null) {
            this.keys = new LinkedHashSet<Integer>();
        }
        if (enabled) {
            this.keys.add(ScanContentType.CODE_SET.key);
        }
        return this;
    }

    public ScanContentBuilder withBarCode(boolean enabled) {
        if (this.keys == null) {
            this.keys = new LinkedHashSet<Integer>();
        }
        if (enabled) {
            this.keys.add(ScanContentType.BAR_CODE.key);
        }
        return this;
    }

    public ScanContentBuilder withBoxCode(boolean enabled) {
        if (this.keys == null) {
            this.keys = new LinkedHashSet<Integer>();
        }
        if (enabled) {
            this.keys.add(ScanContentType.BOX_CODE.key);
        }
        return this;
    }

    public ScanContentBuilder withGoodsName(boolean enabled) {
        if (this.keys == null) {
            this.keys = new LinkedHashSet<Integer>();
        }
        if (enabled) {
            this.keys.add(ScanContentType.GOODS_NAME.key);
        }
        return this;
    }

    public ScanContentBuilder withProduceBatchNo(boolean enabled) {
        if (this.keys == null) {
            this.keys = new LinkedHashSet<Integer>();
        }
        if (enabled) {
            this.keys.add(ScanContentType.PRODUCE_BATCH_NO.key);
        }
        return this;
    }

    public ScanContentBuilder withSkuCode(boolean enabled) {
        if (this.keys == null) {
            this.keys = new LinkedHashSet<Integer>();
        }
        if (enabled) {
            this.keys.add(ScanContentType.SKU_CODE.key);
        }
        return this;
    }

    public ScanContentBuilder withSn(boolean enabled) {
        if (this.keys == null) {
            this.keys = new LinkedHashSet<Integer>();
        }
        if (enabled) {
            this.keys.add(ScanContentType.SN.key);
        }
        return this;
    }

    public ScanContentBuilder withSnOuterBox(boolean enabled) {
        if (this.keys == null) {
            this.keys = new LinkedHashSet<Integer>();
        }
        if (enabled) {
            this.keys.add(ScanContentType.SN_OUTER_BOX.key);
        }
        return this;
    }

}
