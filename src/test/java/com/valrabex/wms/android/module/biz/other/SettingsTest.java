/*
 * Tests the settings, tools and about pages reached from the account screen. openAccountPage
 * starts the server with optional extra data, logs in and opens the account page.
 * logInOfferedAnUpdate puts one newer AppUpdate row on the server, so login lands on the update
 * screen instead of the main frame. Most tests change a value, leave the page and reopen it to see
 * the value kept; others check a toast or a shown text. Driver.stop after each test shuts down
 * what the test started.
 */
package com.valrabex.wms.android.module.biz.other;

import android.speech.tts.TextToSpeech;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.module.biz.security.AccountActivity;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.net.URI;

import wln.standin.WlnPrintClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account page's settings, tools and about pages, against the warehouse server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A fresh Driver for each test, since JUnit 4 builds a new instance per test.
     */
    private final Driver driver = new Driver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * The arguments go to startServer as given. logInOfferedAnUpdate passes a collection name
     * followed by its JSON rows in the same way.
     */
    private void openAccountPage(String... collectionsAndRows) throws Exception {
        driver.startServer(collectionsAndRows);
        driver.startAndLogIn();
        // On the main frame, layout_right opens the account page.
        driver.click(R.id.layout_right);
        driver.waitForScreen(AccountActivity.class);
    }

    /** Logs in with version 9.9.9 on the server, downloaded from that address: the update screen opens. */
    private void logInOfferedAnUpdate(String downloadUrl) throws Exception {
        // The message and version in this row are what the update tests expect to see on the
        // update screen.
        driver.startServer("AppUpdate", "[{\"versionName\": \"9.9.9\", \"isForce\": false, \"message\": \"Faster scanning\","
                + " \"md5\": \"\", \"downloadUrl\": \"" + downloadUrl + "\"}]");
        // startApp and logIn are used here because this login ends on UpdateActivity, not on the
        // main frame.
        driver.startApp();
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        driver.waitForScreen(UpdateActivity.class);
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) driver.view(id)).getText().toString();
    }

    @Test
    public void checkForUpdatesSaysTheAppIsUpToDate() throws Exception {
        // No AppUpdate rows are loaded here, so the manual check answers with the no-update toast.
        openAccountPage();
        driver.click(R.id.layout_about);
        driver.waitForScreen(AboutActivity.class);
        driver.click(R.id.layout_check_update);
        driver.waitUntil("the answer", () -> driver.top().getString(R.string.update_no_update).equals(driver.toast()));
    }

    /** A newer version is offered at login; put off with "later", a manual check offers it again. */
    @Test
    public void aNewerVersionIsOfferedAtLoginAndByTheManualCheck() throws Exception {
        // An empty download address is enough here, because this test never starts the download.
        logInOfferedAnUpdate("");
        assertEquals("9.9.9", text(R.id.m_tv_version));
        // "Later" goes on to the main frame; the manual check below must offer the same version
        // again.
        driver.click(R.id.m_tv_update_later);
        driver.waitForScreen(MainFrameActivity.class);

        driver.click(R.id.layout_right);
        driver.waitForScreen(AccountActivity.class);
        driver.click(R.id.layout_about);
        driver.click(R.id.layout_check_update);
        driver.waitForScreen(UpdateActivity.class);
        assertEquals("Faster scanning", text(R.id.m_tv_message));
    }

    /** A download that fails says so and closes the update screen (its callback runs off the main thread). */
    @Test
    public void aFailedDownloadSaysSoAndClosesTheUpdate() throws Exception {
        // Port 1 on the loopback, where the download is expected to fail to connect.
        logInOfferedAnUpdate("http://127.0.0.1:1/missing.apk");
        driver.click(R.id.m_tv_update_now);
        // The failure toast comes first, then the update screen closes back to the main frame.
        driver.waitUntil("the failure", () -> driver.top().getString(R.string.toast_update_download_failed).equals(driver.toast()));
        driver.waitForScreen(MainFrameActivity.class);
    }

    /** The voice-report switch and an auto-submit switch keep their new state when reopened. */
    @Test
    public void voiceReportAndAutoSubmitChoicesAreKept() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_setting);
        driver.waitForScreen(SettingActivity.class);

        driver.click(R.id.layout_voice_report_setting);
        driver.waitForScreen(VoiceReportSettingActivity.class);
        // The starting state is read rather than assumed, and after reopening the switch must show
        // the opposite, whichever way it began.
        boolean voiceReport = ((CompoundButton) driver.view(R.id.switch_voice_report)).isChecked();
        driver.click(R.id.switch_voice_report);
        driver.click(R.id.layout_left);
        driver.waitForScreen(SettingActivity.class);
        driver.click(R.id.layout_voice_report_setting);
        driver.waitForScreen(VoiceReportSettingActivity.class);
        assertNotEquals(voiceReport, ((CompoundButton) driver.view(R.id.switch_voice_report)).isChecked());
        driver.click(R.id.layout_left);

        driver.click(R.id.layout_auto_submit_setting);
        driver.waitForScreen(AutoSubmitSettingActivity.class);
        CompoundButton first = (CompoundButton) driver.view(R.id.switch_autosubmit);
        // Same pattern as the voice switch: the state is read, flipped, and checked against its
        // opposite after reopening.
        boolean autoSubmit = first.isChecked();
        first.performClick();
        driver.click(R.id.layout_left);
        driver.waitForScreen(SettingActivity.class);
        driver.click(R.id.layout_auto_submit_setting);
        driver.waitForScreen(AutoSubmitSettingActivity.class);
        assertNotEquals(autoSubmit, ((CompoundButton) driver.view(R.id.switch_autosubmit)).isChecked());
    }

    /** With the engine speaking the app's language, the check shows it ready and speaks the test text. */
    @Test
    public void theTtsCheckSpeaksTheTestText() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_setting);
        driver.click(R.id.layout_voice_report_setting);
        driver.waitForScreen(VoiceReportSettingActivity.class);
        // The app's locale is made available in Robolectric's TextToSpeech shadow before the check
        // screen creates its engine.
        ShadowTextToSpeech.addLanguageAvailability(driver.top().getResources().getConfiguration().locale);
        driver.click(R.id.layout_right);
        driver.waitForScreen(TTSCheckActivity.class);
        // the engine answers that it is ready (the shadow leaves that to the test)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The UI work after onInit runs before layout_active is checked.
        driver.settle();
        assertTrue(driver.view(R.id.layout_active).isShown());
        driver.click(R.id.tv_test);
        // The last text handed to the engine must be the app's test-tips string.
        assertEquals(driver.top().getString(R.string.ttc_test_tips_text), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /** The card style chosen on the goods-card page is saved on the server and shown when it opens again. */
    @Test
    public void theChosenGoodsCardStyleIsKept() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_setting);
        driver.click(R.id.layout_goods_card_setting);
        driver.waitForScreen(GoodsCardSettingActivity.class);
        // The page starts on the storage default, with the custom options hidden.
        assertEquals("Storage default", text(R.id.tv_goods_card_config_type));
        assertTrue(!driver.view(R.id.layout_goods_card_custom_config).isShown());
        driver.click(R.id.layout_goods_card_config_type);
        // the operator turns the wheel to the second style and confirms
        ((LoopView) driver.dialogView(R.id.loop_condition)).setInitPosition(1);
        // tv_submit confirms the wheel at index 1, the second style.
        driver.clickDialog(R.id.tv_submit);
        // The custom layout appears only after the choice is applied, so the test waits for it.
        driver.waitUntil("the custom style", () -> driver.view(R.id.layout_goods_card_custom_config).isShown());
        assertEquals("Custom", text(R.id.tv_goods_card_config_type));
        assertEquals("SKU code (2 in all)", text(R.id.tv_goods_card_third_info_show));

        driver.click(R.id.layout_left);
        driver.waitForScreen(SettingActivity.class);
        driver.click(R.id.layout_goods_card_setting);
        driver.waitForScreen(GoodsCardSettingActivity.class);
        // Reopening the page must show the saved custom style.
        assertEquals("Custom", text(R.id.tv_goods_card_config_type));
    }

    /** The recording offset entered is saved on the server and shown when the page opens again. */
    @Test
    public void theVideoMonitorOffsetIsSaved() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_setting);
        driver.click(R.id.layout_video_monitor_setting);
        driver.waitForScreen(VideoMonitorSettingActivity.class);
        driver.click(R.id.m_layout_line_configStartTimeOffset);
        EditText num = (EditText) driver.dialogView(R.id.et_num);
        num.setText("30");
        // IME_ACTION_DONE submits the dialog's number, and 30 is shown as "30s".
        num.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.settle();
        assertEquals("30s", text(R.id.m_tv_record_start_time_offset));
        driver.click(R.id.m_layout_left);
        driver.waitForScreen(SettingActivity.class);
        driver.click(R.id.layout_video_monitor_setting);
        driver.waitForScreen(VideoMonitorSettingActivity.class);
        // The value loads after the page opens, so it is waited for rather than read at once.
        driver.waitUntil("the saved offset", () -> "30s".equals(text(R.id.m_tv_record_start_time_offset)));
    }

    /** A scanned code set is cut into its fields by the storage's code-set rule. */
    @Test
    public void theCodeSetTestCutsACodeByItsRule() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_tools);
        driver.waitForScreen(ToolsActivity.class);
        driver.click(R.id.layout_code_set_test);
        driver.waitForScreen(CodeSetAnalyseTestActivity.class);
        // Typing starts only once the code field is enabled.
        driver.waitUntil("the rules", () -> driver.view(R.id.et_codeset).isEnabled());
        EditText code = (EditText) driver.view(R.id.et_codeset);
        code.setText("6901230001");
        // Under the rule "Barcode and batch", 6901230001 must show as 690123 and 0001.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.settle();
        assertEquals("Barcode and batch", text(R.id.tv_rule));
        assertTrue(driver.shows("690123"));
        assertTrue(driver.shows("0001"));
    }

    /**
     * The WLN print client on the computer at the address given answers the test request: the
     * widget shows as available.
     */
    @Test
    public void theWidgetTestReachesThePrintClient() throws Exception {
        // A WLN print client is started on port 30001 at an address from onOwnLoopback. Its host
        // is typed into the page below.
        WlnPrintClient client = Driver.onOwnLoopback(address -> WlnPrintClient.start(address.getHostAddress(), 30001));
        try {
            openAccountPage();
            driver.click(R.id.layout_tools);
            driver.waitForScreen(ToolsActivity.class);
            driver.clickText("WLN test");
            driver.waitForScreen(PrintWidgetTestActivity.class);
            driver.type(R.id.et_remote_ip, URI.create(client.getAddress()).getHost());
            driver.click(R.id.tv_test_sth);
            driver.waitUntil("the widget status", () -> "WLN is available".equals(text(R.id.tv_widget_status)));
        } finally {
            client.stop();
        }
    }

    @Test
    public void theWidgetTestAsksForTheRemoteAddress() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_tools);
        driver.waitForScreen(ToolsActivity.class);
        driver.clickText("WLN test");
        driver.waitForScreen(PrintWidgetTestActivity.class);
        // With the address field left empty, the test asks for the remote address in a toast.
        driver.click(R.id.tv_test_sth);
        assertEquals(driver.top().getString(R.string.tip_input_remote_ip_please), driver.toast());
    }
}
