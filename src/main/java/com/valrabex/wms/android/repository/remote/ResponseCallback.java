package com.valrabex.wms.android.repository.remote;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.login.UserExpiredEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.user.LoginResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of every server call (handed to enqueue). It turns each outcome into one of:
 * <ul>
 * <li>onSuccess(answer): HTTP 2xx and the answer's code is BaseResponse.SUCCESS;</li>
 * <li>onUserExpired(): the answer's code is BaseResponse.USER_EXPIRED (token no longer valid);
 * by default it posts a UserExpiredEvent, which the main frame and the security page handle;</li>
 * <li>onUserUnverified(answer): a login answer with BaseResponse.USER_UNVERIFIED, the account
 * must be verified first; by default it is reported as an error;</li>
 * <li>onError(code, message): any other code of the answer with its message, an HTTP failure with
 * its status code, or a network failure (code -1).</li>
 * </ul>
 * The context gives the texts of the failures that carry no message of the server.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    /**
     * Code passed to onError when no answer came back (network failure, unreadable answer).
     */
    public static final int NETWORK_ERROR = -1;

    protected Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T response);

    public abstract void onError(int errCode, String msg);

    /**
     * 用户登录过期（被踢）
     */
    public void onUserExpired() {
        EventBus.getDefault().post(new UserExpiredEvent());
    }

    /**
     * 用户需验证账号
     */
    public void onUserUnverified(LoginResponse response) {
        onError(response.getCode(), response.getMessage());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            onError(response.code(), getText(R.string.request_server_error, response.code()));
            return;
        }
        T body = response.body();
        if (body == null) {
            onError(response.code(), getText(R.string.request_server_error, response.code()));
            return;
        }
        if (body instanceof BaseResponse) {
            BaseResponse result = (BaseResponse) body;
            int code = result.getCode();
            if (code == BaseResponse.USER_EXPIRED) {
                onUserExpired();
                return;
            }
            if (code == BaseResponse.USER_UNVERIFIED && body instanceof LoginResponse) {
                onUserUnverified((LoginResponse) body);
                return;
            }
            if (code != BaseResponse.SUCCESS) {
                onError(code, result.getMessage());
                return;
            }
        }
        onSuccess(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(NETWORK_ERROR, getText(R.string.request_network_error));
    }

    private String getText(int resId, Object... args) {
        if (context == null) {
            return null;
        }
        return context.getString(resId, args);
    }
}
