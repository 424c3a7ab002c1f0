/*
 * Holds one Wave by reference and returns it unchanged from getWave.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.Wave;

public class SelectWaveEvent {

    private final Wave wave;

    public SelectWaveEvent(Wave wave) {
        this.wave = wave;
    }

    public Wave getWave() {
        return wave;
    }

}
