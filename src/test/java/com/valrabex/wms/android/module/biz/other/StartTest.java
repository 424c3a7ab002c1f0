/*
 * Boots the app from its launcher intent with plain Robolectric controllers, with no Driver and no
 * server. It checks that the splash screen starts the login screen and finishes itself. It then
 * builds that login screen from the splash's intent and checks that the account and password
 * fields show.
 */
package com.valrabex.wms.android.module.biz.other;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.security.SecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the app's manifest, so the test starts the same
        // entry the home screen would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Runs main-looper tasks due within two seconds of simulated time; the splash must have
        // asked for its next screen by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Robolectric does not open a started activity by itself, so the login screen is built
        // from the intent the splash sent.
        Activity security = Robolectric.buildActivity(SecurityActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View account = security.findViewById(R.id.et_account);
        View password = security.findViewById(R.id.et_password);
        // isShown needs the view and every ancestor to be visible and attached, so this also fails
        // if a containing layout is hidden.
        assertTrue(account.isShown() && password.isShown());
    }
}
