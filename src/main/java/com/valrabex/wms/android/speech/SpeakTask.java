/*
 * Wraps one spoken message as a Runnable: create binds a speaker and locale, setText supplies the
 * text, prepare marks the speaker busy ahead of time, and run speaks only if the speaker, locale
 * support and text all allow it.
 */
package com.valrabex.wms.android.speech;

import com.valrabex.wms.android.util.StringUtils;

import java.util.Locale;

public class SpeakTask implements Runnable {

    private final TtsSpeaker speaker;
    private final Locale locale;
    /**
     * volatile so text set on one thread is seen when run executes on another.
     */
    private volatile String text;

    private SpeakTask(TtsSpeaker speaker, Locale locale) {
        this.speaker = speaker;
        this.locale = locale;
    }

    public static SpeakTask create(TtsSpeaker speaker, Locale locale) {
        return new SpeakTask(speaker, locale);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void prepare() {
        if (speaker == null) {
            return;
        }
        speaker.markSpeaking();
    }

    @Override
    public void run() {
        if (speaker == null || locale == null || !speaker.isLocaleAvailable(locale) || StringUtils.isEmpty(text)) {
            return;
        }
        speaker.speak(text);
    }

}
