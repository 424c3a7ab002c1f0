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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account page's settings, tools and about pages, against the warehouse server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Driver driver = new Driver();

    @After
    public void tearDown() {
        driver.stop();
    }

    private void openAccountPage(String... collectionsAndRows) throws Exception {
        driver.startServer(collectionsAndRows);
        driver.startAndLogIn();
        driver.click(R.id.layout_right);
        driver.waitForScreen(AccountActivity.class);
    }

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    @Test
    public void checkForUpdatesSaysTheAppIsUpToDate() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_about);
        driver.waitForScreen(AboutActivity.class);
        driver.click(R.id.layout_check_update);
        driver.waitUntil("the answer", () -> driver.top().getString(R.string.update_no_update).equals(driver.toast()));
    }

    /** A newer version is offered at login; put off with "later", a manual check offers it again. */
    @Test
    public void aNewerVersionIsOfferedAtLoginAndByTheManualCheck() throws Exception {
        driver.startServer("AppUpdate", "[{\"versionName\": \"9.9.9\", \"isForce\": false, \"message\": \"Faster scanning\","
                + " \"md5\": \"\", \"downloadUrl\": \"\"}]");
        driver.startApp();
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        driver.waitForScreen(UpdateActivity.class);
        assertEquals("9.9.9", text(R.id.m_tv_version));
        driver.click(R.id.m_tv_update_later);
        driver.waitForScreen(MainFrameActivity.class);

        driver.click(R.id.layout_right);
        driver.waitForScreen(AccountActivity.class);
        driver.click(R.id.layout_about);
        driver.click(R.id.layout_check_update);
        driver.waitForScreen(UpdateActivity.class);
        assertEquals("Faster scanning", text(R.id.m_tv_message));
    }

    /** The voice-report switch and an auto-submit switch keep their new state when reopened. */
    @Test
    public void voiceReportAndAutoSubmitChoicesAreKept() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_setting);
        driver.waitForScreen(SettingActivity.class);

        driver.click(R.id.layout_voice_report_setting);
        driver.waitForScreen(VoiceReportSettingActivity.class);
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
        ShadowTextToSpeech.addLanguageAvailability(driver.top().getResources().getConfiguration().locale);
        driver.click(R.id.layout_right);
        driver.waitForScreen(TTSCheckActivity.class);
        // the engine answers that it is ready (the shadow leaves that to the test)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        driver.settle();
        assertTrue(driver.view(R.id.layout_active).isShown());
        driver.click(R.id.tv_test);
        assertEquals(driver.top().getString(R.string.ttc_test_tips_text), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /** The card style chosen on the goods-card page is saved on the server and shown when it opens again. */
    @Test
    public void theChosenGoodsCardStyleIsKept() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_setting);
        driver.click(R.id.layout_goods_card_setting);
        driver.waitForScreen(GoodsCardSettingActivity.class);
        assertEquals("Storage default", text(R.id.tv_goods_card_config_type));
        assertTrue(!driver.view(R.id.layout_goods_card_custom_config).isShown());
        driver.click(R.id.layout_goods_card_config_type);
        // the operator turns the wheel to the second style and confirms
        ((LoopView) driver.dialogView(R.id.loop_condition)).setInitPosition(1);
        driver.clickDialog(R.id.tv_submit);
        driver.waitUntil("the custom style", () -> driver.view(R.id.layout_goods_card_custom_config).isShown());
        assertEquals("Custom", text(R.id.tv_goods_card_config_type));

        driver.click(R.id.layout_left);
        driver.waitForScreen(SettingActivity.class);
        driver.click(R.id.layout_goods_card_setting);
        driver.waitForScreen(GoodsCardSettingActivity.class);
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
        num.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.settle();
        assertEquals("30s", text(R.id.m_tv_record_start_time_offset));
        driver.click(R.id.m_layout_left);
        driver.waitForScreen(SettingActivity.class);
        driver.click(R.id.layout_video_monitor_setting);
        driver.waitForScreen(VideoMonitorSettingActivity.class);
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
        driver.waitUntil("the rules", () -> driver.view(R.id.et_codeset).isEnabled());
        EditText code = (EditText) driver.view(R.id.et_codeset);
        code.setText("6901230001");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.settle();
        assertEquals("Barcode and batch", text(R.id.tv_rule));
        assertTrue(driver.shows("690123"));
        assertTrue(driver.shows("0001"));
    }

    /**
     * The WLN print client on the computer at the address given answers the test request: the
     * widget shows as available. The client stands in as a plain WebSocket peer on its fixed port.
     */
    @Test
    public void theWidgetTestReachesThePrintClient() throws Exception {
        try (ServerSocket client = printClientPort()) {
            Thread peer = new Thread(() -> answerOnce(client, "{\"isSuccess\": true, \"code\": \"0\"}"));
            peer.setDaemon(true);
            peer.start();
            openAccountPage();
            driver.click(R.id.layout_tools);
            driver.waitForScreen(ToolsActivity.class);
            driver.clickText("WLN test");
            driver.waitForScreen(PrintWidgetTestActivity.class);
            driver.type(R.id.et_remote_ip, client.getInetAddress().getHostAddress());
            driver.click(R.id.tv_test_sth);
            driver.waitUntil("the widget status", () -> "WLN is available".equals(text(R.id.tv_widget_status)));
        }
    }

    /**
     * The print client's socket on its fixed port, at a loopback address of this run's own (another
     * run on the machine may hold the port at 127.0.0.1, and its app connect there); 127.0.0.1 if
     * the machine has no other, once it is free.
     */
    private static ServerSocket printClientPort() throws Exception {
        long end = System.currentTimeMillis() + Driver.LIMIT_MILLIS;
        java.util.Random random = new java.util.Random();
        for (int tries = 0; ; tries++) {
            InetAddress address = tries % 2 == 0 ? InetAddress.getByAddress(new byte[]{127,
                    (byte) (1 + random.nextInt(250)), (byte) random.nextInt(256), (byte) (1 + random.nextInt(250))})
                    : InetAddress.getLoopbackAddress();
            try {
                return new ServerSocket(30001, 1, address);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Takes one WebSocket connection, reads the first text frame and answers it with the reply. */
    private static void answerOnce(ServerSocket server, String reply) {
        try (Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String key = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            // the request frame: header, length, mask and payload (read through, not needed)
            in.read();
            int length = in.read() & 0x7f;
            if (length == 126) length = (in.read() << 8) | in.read();
            in.skip(4 + length);
            byte[] payload = reply.getBytes(StandardCharsets.UTF_8);
            out.write(new byte[]{(byte) 0x81, (byte) payload.length});
            out.write(payload);
            out.flush();
            Thread.sleep(2000);
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    @Test
    public void theWidgetTestAsksForTheRemoteAddress() throws Exception {
        openAccountPage();
        driver.click(R.id.layout_tools);
        driver.waitForScreen(ToolsActivity.class);
        driver.clickText("WLN test");
        driver.waitForScreen(PrintWidgetTestActivity.class);
        driver.click(R.id.tv_test_sth);
        assertEquals(driver.top().getString(R.string.tip_input_remote_ip_please), driver.toast());
    }
}
