/*
 * Immutable carrier of one User, stored as given and returned unchanged.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.user.User;

public class SelectUserEvent {

    private final User user;

    public SelectUserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
