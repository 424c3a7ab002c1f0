package com.valrabex.wms.android.module.biz.trade;

import com.valrabex.wms.android.module.biz.security.Driver;

/**
 * The handheld for the pack, weigh and query tests: the shared driver, logged in on the stand-in,
 * with modules opened as a tap on their tile opens them and codes scanned with the scanner's Enter
 * key.
 */
final class TradePackDevice {

    final Driver driver = new Driver();

    /** Starts the stand-in (with extra rows, see {@link Driver#startServer}) and logs in. */
    void startAndLogIn(String... collectionsAndRows) {
        driver.startServer(collectionsAndRows);
        driver.startAndLogIn();
    }

    void stop() {
        driver.stop();
    }

    void open(String group, String code) {
        driver.openModule(group, code);
    }

    void scan(int id, String code) {
        driver.scan(id, code);
    }

    /** Whether the view of that id shows the text. */
    boolean shows(int id, String text) {
        return Driver.findText(driver.top().getWindow().getDecorView(), id, text) != null;
    }

    /** Whether a shown text view of the top screen, or of a dialog over it, holds the text. */
    boolean showsPart(String text) {
        return driver.texts().contains(text);
    }

    /** Lets the handheld's clock run on (a second tap within half a second counts as a repeat). */
    void pause(long millis) {
        driver.pass(millis);
    }

    String string(int resId, Object... args) {
        return driver.string(resId, args);
    }
}
