/*
 * Pairs two string lists, names and codes, passing each through BeanCopyUtils.deepCopy in the
 * constructor and keeping the results in final fields.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class StringListPair extends BaseHolder {
    private final List<String> names;
    private final List<String> codes;

    /**
     * Nothing here checks that the two lists have matching sizes.
     */
    public StringListPair(List<String> names, List<String> codes) {
        this.names = BeanCopyUtils.deepCopy(names);
        this.codes = BeanCopyUtils.deepCopy(codes);
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getCodes() {
        return codes;
    }
}
