/*
 * Robolectric tests that drive the app's login screen through a Driver, one login path per test:
 * password, a refused account, verification code and lock pattern. Each test asserts on the
 * activity on top, the toast shown or a view's text. Every test begins with the server and app
 * started in setUp and ends with stop in tearDown.
 */
package com.valrabex.wms.android.module.biz.security;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start to the login page and the three ways to log in, against the warehouse server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own Driver and no
     * screen state carries over.
     */
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        driver.startServer();
        driver.startApp();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void startShowsTheLoginPageAndThePasswordOpensTheMainFrame() {
        assertTrue(driver.view(R.id.et_account).isShown());
        assertTrue(driver.view(R.id.et_password).isShown());
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        driver.waitForScreen(MainFrameActivity.class);
    }

    @Test
    public void aWrongPasswordIsShownAndTheLoginPageStays() {
        driver.logIn(Driver.ACCOUNT, "not-the-password");
        // The toast is polled rather than asserted at once, since the refusal shows only after the
        // server's answer is handled.
        driver.waitUntil("the error toast", () -> "Wrong account or password".equals(driver.toast()));
        assertTrue(driver.top() instanceof SecurityActivity);
    }

    /** The form takes only a phone number or an e-mail; anything else is refused before a request. */
    @Test
    public void anAccountThatIsNoPhoneOrMailIsRefused() {
        driver.logIn("operator", Driver.PASSWORD);
        // No wait comes before this assertion, so the toast must already be shown when logIn
        // returns.
        assertEquals(driver.top().getString(2131757133), driver.toast());
        assertTrue(driver.top() instanceof SecurityActivity);
    }

    @Test
    public void theVerificationCodeOpensTheMainFrame() {
        driver.click(R.id.tv_change);
        assertTrue(driver.view(R.id.et_verification_code).isShown());
        driver.type(R.id.et_account, Driver.ACCOUNT);
        driver.click(R.id.tv_send);
        // The send button turning disabled is what this test takes as the sign that the code
        // request went through.
        driver.waitUntil("the code sent", () -> !driver.view(R.id.tv_send).isEnabled());
        driver.type(R.id.et_verification_code, Driver.CODE);
        driver.click(R.id.tv_login);
        driver.waitForScreen(MainFrameActivity.class);
    }

    /**
     * The lock pattern set from the account page (password, pattern, pattern again) logs in after a
     * log-out; a wrong pattern is refused with the tries left.
     */
    @Test
    public void aLockPatternSetOnTheAccountPageLogsIn() {
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        driver.waitForScreen(MainFrameActivity.class);
        driver.click(R.id.layout_right);
        driver.waitForScreen(AccountActivity.class);
        driver.click(R.id.layout_gesture);
        driver.waitForScreen(SecurityActivity.class);
        driver.type(R.id.et_password, Driver.PASSWORD);
        driver.click(R.id.tv_login);
        driver.waitUntil("the pattern page", () -> driver.top().findViewById(R.id.lock_pattern_view) != null);
        // The same five-point pattern is drawn twice, to set it and then confirm it; the log-in at
        // the end must use these same points.
        driver.drawPattern(R.id.lock_pattern_view, 0, 1, 2, 5, 8);
        driver.drawPattern(R.id.lock_pattern_view, 0, 1, 2, 5, 8);
        driver.waitForScreen(AccountActivity.class);

        driver.click(R.id.tv_logout);
        // Logging out first asks for confirmation in a dialog, which is tapped here.
        driver.clickDialog(R.id.tv_positive);
        driver.waitUntil("the pattern page", () -> driver.top() instanceof SecurityActivity
                && driver.top().findViewById(R.id.lock_pattern_view) != null);
        // A three-point pattern that differs from the one set, so it must be refused.
        driver.drawPattern(R.id.lock_pattern_view, 0, 3, 6);
        // The expected message is the string resource formatted with 4, the tries the test expects
        // to remain after one wrong pattern.
        assertEquals(driver.top().getString(2131757247, 4), ((android.widget.TextView) driver.view(R.id.tv_message)).getText().toString());
        driver.drawPattern(R.id.lock_pattern_view, 0, 1, 2, 5, 8);
        driver.waitForScreen(MainFrameActivity.class);
    }
}
