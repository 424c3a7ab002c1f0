package com.valrabex.wms.android.module.biz.trade;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.module.ModuleSelected;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trade query jobs (TRADE_QUERY, TRADE_LOC) from the main frame to their result, against the
 * server stand-in's sample trade SO20240001 (task P20240001).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeQueryJobsTest {

    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        driver.startServer();
        driver.startApp();
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        driver.waitForScreen(MainFrameActivity.class);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Opens a module as a tap on its tile does: the main frame hands it to ModuleLauncher. */
    private void open(String group, String code) {
        Module module = new Module();
        module.setGroupCode(group);
        module.setCode(code);
        module.setName(code);
        EventBus.getDefault().post(new ModuleSelected(module));
        driver.settle();
    }

    /** Types a code and presses the scanner's Enter key. */
    private void scan(int id, String code) {
        driver.type(id, code);
        driver.key(KeyEvent.KEYCODE_ENTER);
    }

    /** Whether a shown text view of the top screen holds the text. */
    private boolean showsPart(String text) {
        return holds(driver.top().getWindow().getDecorView(), text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private boolean shows(int id, String text) {
        TextView view = (TextView) driver.view(id);
        return view.isShown() && text.equals(view.getText().toString());
    }

    @Test
    public void tradeQueryShowsTheScannedTradeWithItsGoods() {
        open("QUERY", "TRADE_QUERY");
        driver.waitForScreen(TradeQueryActivity.class);
        scan(R.id.et_keywords, "SO20240001");
        driver.waitUntil("the trade", () -> shows(R.id.tv_express_no, "SF0000000001") && showsPart("Coffee Mug"));
    }

    @Test
    public void tradeLocShowsTheTaskAndGoodsOfTheScannedTrade() {
        open("QUERY", "TRADE_LOC");
        driver.waitForScreen(TradeLocActivity.class);
        scan(R.id.mEtKeywords, "SO20240001");
        driver.waitUntil("the pick task", () -> shows(R.id.mTvSn, "P20240001") && showsPart("Blue T-shirt"));
    }
}
