package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.Wave;

/**
 * Holds the wave reference as given; no null check is made.
 */
public class WaveEvent2 {

    private final Wave wave;

    public WaveEvent2(Wave wave) {
        this.wave = wave;
    }

    public Wave getWave() {
        return wave;
    }

}
