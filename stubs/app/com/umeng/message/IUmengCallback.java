/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no public Maven repository serves:
 * the callback of PushAgent.enable/disable.
 */
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String code, String message);
}
