/*
 * Extends BaseHolder and carries a list of account names. The names pass through
 * BeanCopyUtils.deepCopy before being stored in a final field, and the getter returns that stored
 * result.
 */
package com.valrabex.wms.android.login;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendVerifyAccountDataEvent extends BaseHolder {

    private final List<String> names;

    public SendVerifyAccountDataEvent(List<String> names) {
        this.names = BeanCopyUtils.deepCopy(names);
    }

    public List<String> getNames() {
        return this.names;
    }

}
