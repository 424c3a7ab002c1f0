package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.user.User;

/**
 * Stores the caller's User reference unchanged; null is accepted.
 */
public class UserItemHolder {

    private final User user;

    public UserItemHolder(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
