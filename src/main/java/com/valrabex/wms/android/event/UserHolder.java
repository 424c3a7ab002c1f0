/*
 * Wraps a User reference passed at construction; getUser returns that same object.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.user.User;

public class UserHolder {

    private final User user;

    public UserHolder(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
