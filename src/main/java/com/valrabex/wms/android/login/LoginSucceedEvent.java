/*
 * Carries one LoginResponse in a final field. The constructor stores the reference as given and
 * the getter returns it.
 */
package com.valrabex.wms.android.login;

import com.valrabex.wms.android.model.user.LoginResponse;

public class LoginSucceedEvent {

    private final LoginResponse response;

    public LoginSucceedEvent(LoginResponse response) {
        this.response = response;
    }

    public LoginResponse getResponse() {
        return this.response;
    }

}
