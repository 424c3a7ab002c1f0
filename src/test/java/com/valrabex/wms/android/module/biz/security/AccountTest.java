/*
 * Runs account flows end to end through a Driver, each against a fresh loopback server on the
 * sample data. Different phone numbers in that data lead to different paths after login: the
 * company selector, a verification screen or the main frame. There is no @Before, so each test
 * starts the server itself before starting the app; tearDown closes every screen and stops the
 * server. Every step waits on a screen, a view state or a toast rather than on time.
 */
package com.valrabex.wms.android.module.biz.security;

import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Choosing and switching the company, verifying and binding the account, changing the password and
 * logging out, against the warehouse server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Driver driver = new Driver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * startAndLogIn also dismisses the frame's prompt to set a lock pattern, so the main frame is
     * in front afterwards.
     */
    private void logInToTheMainFrame() {
        driver.startAndLogIn();
    }

    /**
     * On the main frame the right title button leads to the account page.
     */
    private void openAccountPage() {
        driver.click(R.id.layout_right);
        driver.waitForScreen(AccountActivity.class);
    }

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    @Test
    public void anAccountOfTwoCompaniesChoosesOneAndSwitchesToTheOther() throws Exception {
        driver.startServer();
        driver.startApp();
        // This account reaches the company selector instead of the main frame, so the test waits
        // for that screen next.
        driver.logIn("13800000002", Driver.PASSWORD);
        driver.waitForScreen(CompanySelectorActivity.class);
        driver.waitUntil("the companies", () -> driver.shows("Second Company Ltd."));
        driver.clickText("Second Company Ltd.");
        driver.waitForScreen(MainFrameActivity.class);
        // The main frame's left title shows the chosen company's warehouse, so this wait confirms
        // the second company's data was loaded.
        driver.waitUntil("the second warehouse", () -> "Second Warehouse".equals(text(R.id.tv_left)));

        openAccountPage();
        assertEquals("Second Company Ltd.", text(R.id.tv_company));
        driver.click(R.id.layout_switch_company);
        driver.waitForScreen(CompanySelectorActivity.class);
        driver.waitUntil("the companies", () -> driver.shows("Sample Trading Co."));
        driver.clickText("Sample Trading Co.");
        // The switch returns to the account page rather than the main frame; the wait checks both
        // the screen and its company text.
        driver.waitUntil("the switched company", () -> driver.top() instanceof AccountActivity
                && "Sample Trading Co.".equals(text(R.id.tv_company)));
    }

    @Test
    public void anAccountToVerifyLogsInAfterTheCodeOfAnotherAccount() throws Exception {
        driver.startServer();
        driver.startApp();
        driver.logIn("13800000003", Driver.PASSWORD);
        driver.waitForScreen(VerifyAccountActivity.class);
        // The verification screen names a different account than the one that logged in, and the
        // code is sent to that account.
        assertEquals("13800000009", text(R.id.tv_account));
        driver.click(R.id.tv_send);
        // The send button is disabled once sending is accepted, which serves as the signal that
        // the request was answered.
        driver.waitUntil("the code sent", () -> !driver.view(R.id.tv_send).isEnabled());
        driver.type(R.id.et_verification_code, Driver.CODE);
        driver.click(R.id.tv_submit);
        driver.waitForScreen(MainFrameActivity.class);
    }

    @Test
    public void aBoundAccountReplacesTheLoginAccount() throws Exception {
        driver.startServer();
        logInToTheMainFrame();
        openAccountPage();
        driver.click(R.id.layout_account);
        driver.waitForScreen(BindAccountActivity.class);
        driver.type(R.id.et_account, "13900000009");
        driver.click(R.id.tv_send);
        driver.waitUntil("the code sent", () -> !driver.view(R.id.tv_send).isEnabled());
        driver.type(R.id.et_verification_code, Driver.CODE);
        driver.click(R.id.tv_submit);
        // The bound number replaces the login account shown on the account page.
        driver.waitUntil("the bound account", () -> driver.top() instanceof AccountActivity
                && "13900000009".equals(text(R.id.tv_login_account)));
    }

    /** After a password change and a log-out, the old password is refused and the new one logs in. */
    @Test
    public void theChangedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        driver.startServer();
        logInToTheMainFrame();
        openAccountPage();
        driver.click(R.id.layout_password);
        driver.waitForScreen(ModifyPasswordActivity.class);
        driver.type(R.id.mEtPasswordOld, Driver.PASSWORD);
        driver.type(R.id.mEtPasswordNew, "Abc12345678");
        driver.type(R.id.mEtPasswordAgain, "Abc12345678");
        // The right title button submits the old, new and repeated passwords.
        driver.click(R.id.mLayoutRight);
        driver.waitForScreen(AccountActivity.class);

        driver.click(R.id.tv_logout);
        driver.clickDialog(R.id.tv_positive);
        driver.waitForScreen(SecurityActivity.class);
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        // The refusal shows only as a toast, so the wait compares the latest toast text; the login
        // page stays open for the next attempt.
        driver.waitUntil("the error toast", () -> "Wrong account or password".equals(driver.toast()));
        driver.logIn(Driver.ACCOUNT, "Abc12345678");
        driver.waitForScreen(MainFrameActivity.class);
    }

    /** Logging out opens one login page, which answers the next login once. */
    @Test
    public void logOutOpensOneLoginPage() throws Exception {
        driver.startServer();
        logInToTheMainFrame();
        openAccountPage();
        driver.click(R.id.tv_logout);
        driver.clickDialog(R.id.tv_positive);
        driver.waitForScreen(SecurityActivity.class);
        // screens counts unfinished screens of a type on the Driver's stack, so a duplicate login
        // page or a main frame left behind fails here.
        assertEquals(1, driver.screens(SecurityActivity.class));
        assertTrue(driver.screens(MainFrameActivity.class) == 0);
    }
}
