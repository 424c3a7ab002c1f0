/*
 * Runs the app's remote calls end to end against a WarehouseServer started for each test from the
 * sample data under stubs/server/data. setUp points ApiClient at it through a system property and
 * initialises PreferenceStore and UserConfigDao, which the services read. tearDown clears the
 * property and stops the server. call turns the asynchronous ResponseCallback into a plain result
 * by idling the main looper until one of its two methods has run.
 */
package com.valrabex.wms.android.service2;

import android.app.Application;
import android.os.Looper;

import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.function.Consumer;

import wms.standin.WarehouseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls made through the app's services reach the warehouse server stand-in on loopback (the fixed
 * host is pointed at it by wms.server.url), and its answers come back through ResponseCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteCallTest {

    private WarehouseServer server;

    @Before
    public void setUp() {
        server = WarehouseServer.start(Paths.get("stubs/server/data"), 0);
        // Must be set before any call is made, because the services take the server address from
        // this property. tearDown clears it so it does not carry over into other tests.
        System.setProperty(ApiClient.SERVER_URL_PROPERTY, server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.initialize(app, app.getPackageName());
        UserConfigDao.init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClient.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void loginAndSkuQueryAnswerThroughOnSuccess() {
        WmsApi store = SessionStore.getInstance();
        Outcome<LoginResponse> login = call(cb -> store.loginByAccountAndPassword("operator", "wms123456", cb));
        assertTrue(login.message, login.succeeded);
        User user = login.result.getUser();
        assertNotNull(user);
        assertEquals("u1001", user.getUserId());

        // The app keeps the logged-in user (and its apiHost) in the session, then its working storage.
        store.setUser(user);
        // The SKU query below relies on the session holding this user and storage. The assertion
        // checks that setUser stored the apiHost from the login answer, which is the server's base
        // URL.
        store.setLoginStorageId(user.getWorkingStorageId());
        assertEquals(server.getBaseUrl(), PreferenceStore.getInstance().getApiHost());

        Outcome<GetSkuListResponse> skus = call(cb -> SkuServiceImpl.getInstance()
                .loadSkuList("6900000000011", null, false, false, cb));
        assertTrue(skus.message, skus.succeeded);
        assertEquals(1, skus.result.getSkuList().size());
        assertEquals("k1001", skus.result.getSkuList().get(0).getSkuId());
    }

    @Test
    public void serverErrorAnswerReachesOnError() {
        Outcome<LoginResponse> login = call(cb -> SessionStore.getInstance().loginByAccountAndPassword("operator", "not-the-password", cb));

        // The code must be neither 0 nor NETWORK_ERROR, and the message must not be empty.
        // Together these show the failure came from the server's answer, not from the connection.
        assertFalse(login.succeeded);
        assertNotEquals(0, login.code);
        assertNotEquals(ResponseCallback.NETWORK_ERROR, login.code);
        assertFalse(login.message == null || login.message.isEmpty());
    }

    /** What a ResponseCallback received. */
    private static class Outcome<T> {
        /**
         * Set by both callbacks and by nothing else, so it tells whether an answer arrived. After
         * onError, result stays null and code and message hold what the server said; after
         * onSuccess, code stays 0 and message null.
         */
        boolean done;
        boolean succeeded;
        T result;
        int code;
        String message;
    }

    /** Makes the call with a ResponseCallback and runs the main looper until the callback has run. */
    private <T> Outcome<T> call(Consumer<ResponseCallback<T>> request) {
        final Outcome<T> outcome = new Outcome<>();
        request.accept(new ResponseCallback<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(T response) {
                outcome.done = true;
                outcome.succeeded = true;
                outcome.result = response;
            }

            @Override
            public void onError(int errCode, String msg) {
                outcome.done = true;
                outcome.code = errCode;
                outcome.message = msg;
            }
        });
        // Waits up to 120 s, idling the main looper every 20 ms so callbacks posted to the main
        // thread can run. An interrupt restores the thread's flag and stops the wait, and the
        // assertion below then fails unless a callback already ran.
        long deadline = System.currentTimeMillis() + 120000;
        while (!outcome.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue("no answer within 120 s", outcome.done);
        return outcome;
    }
}
