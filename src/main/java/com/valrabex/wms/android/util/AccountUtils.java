/*
 * Static helpers that switch the Umeng push agent on or off and register the device with it. Each
 * call fetches the agent for the given context and passes a callback whose failure branch only
 * logs the error code.
 */
package com.valrabex.wms.android.util;

import android.content.Context;
import android.util.Log;

import com.valrabex.wms.android.service.PushService;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class AccountUtils {

  public static void disablePush(Context context) {
    PushAgent agent = PushAgent.getInstance(context);
    agent.disable(
        new IUmengCallback() {
          @Override
          public void onSuccess() {}

          @Override
          public void onFailure(String code, String message) {
            Log.e("com.valrabex.wms.android", "推送服务关闭失败！" + code);
          }
        });
  }

  public static void enablePush(Context context) {
    PushAgent agent = PushAgent.getInstance(context);
    agent.enable(
        new IUmengCallback() {
          @Override
          public void onSuccess() {}

          @Override
          public void onFailure(String s, String s1) {
            Log.e("com.valrabex.wms.android", "推送服务开启失败！" + s);
          }
        });
  }

  /**
   * Registration runs asynchronously: on success the device token is saved in PreferenceStoreImpl,
   * so it is available only after this callback fires.
   */
  public static void registerPush(Context context) {
    PushAgent pushAgent = PushAgent.getInstance(context);
    pushAgent.register(
        new IUmengRegisterCallback() {
          @Override
          public void onSuccess(String deviceToken) {
            PreferenceStoreImpl.getInstance().setDeviceToken(deviceToken);
          }

          @Override
          public void onFailure(String s, String s1) {
            Log.e("com.valrabex.wms.android", "推送服务注册失败！" + s);
          }
        });
    // The intent service class is set right after register is called, without waiting for the
    // registration result.
    pushAgent.setPushIntentServiceClass(PushService.class);
  }
}
