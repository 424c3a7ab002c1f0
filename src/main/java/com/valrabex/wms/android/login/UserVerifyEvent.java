/*
 * Carries an account string and a list of names. The constructor takes the account first and
 * stores the list by reference, without the deepCopy step that the Send…Event classes use.
 */
package com.valrabex.wms.android.login;

import java.util.List;

public class UserVerifyEvent {

    private final List<String> names;
    private final String account;

    public UserVerifyEvent(String account, List<String> names) {
        this.account = account;
        this.names = names;
    }

    public List<String> getNames() {
        return this.names;
    }

    public String getAccount() {
        return this.account;
    }

}
