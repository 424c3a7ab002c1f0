/*
 * Wraps an Android TextToSpeech engine. Construction creates the engine with the caller's init
 * listener and attaches a progress listener; speak stops current output, applies the speech rate
 * from app preferences and queues the text under a fresh numeric utterance id. A speaking flag is
 * set by markSpeaking and cleared by stop and by the engine's done, error and stop callbacks, the
 * done callback also notifying the registered SpeechDoneCallback. release shuts the engine down
 * and ensureInitialized builds a new one.
 */
package com.valrabex.wms.android.speech;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.valrabex.wms.android.service2.AppPreferences;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * TTS 文本转语音发音器
 */
public class TtsSpeaker {

    /**
     * Package names matched case-insensitively by isKnownEngine.
     */
    private final static String[] knownEnginePackages = new String[]{
            "com.samsung.SMT",
            "com.iflytek.speechcloud",
            "com.iflytek.tts",
            "com.google.android.tts"
    };

    private volatile TextToSpeech tts;
    /**
     * Held weakly, so get() can return null once the context has been collected.
     */
    private WeakReference<Context> contextRef;
    private AppPreferences settings;
    private AtomicLong utteranceCounter;
    /**
     * volatile so writes from the engine's progress callbacks are visible to isSpeaking callers on
     * other threads.
     */
    private volatile boolean speaking = false;
    private TextToSpeech.OnInitListener initListener;
    private SpeechDoneCallback doneCallback;

    public TtsSpeaker(Context context, TextToSpeech.OnInitListener initListener) {
        this.contextRef = new WeakReference<Context>(context);
        this.initListener = initListener;
        this.utteranceCounter = new AtomicLong(0);
        initEngine();
    }

    private AppPreferences getSettings() {
        if (this.settings == null) {
            this.settings = PreferenceStoreImpl.getInstance();
        }
        return this.settings;
    }

    private boolean isKnownEngine(String engine) {
        if (StringUtils.isEmpty(engine)) {
            return false;
        }
        for (String e : knownEnginePackages) {
            if (e.equalsIgnoreCase(engine)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads tts once into a local so a concurrent release cannot null it between the check and the
     * call. speak passes false so a flag set by markSpeaking is kept; stop passes true.
     */
    private void stopSpeech(boolean isResetSpeaking) {
        TextToSpeech current = tts;
        if (current != null) {
            current.stop();
            if (isResetSpeaking) {
                this.speaking = false;
            }
        }
    }

    private void setProgressListener() {
        if (tts == null) {
            return;
        }
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onDone(String s) {
                speaking = false;
                if (doneCallback != null) {
                    doneCallback.onDone2();
                }
            }

            @Override
            public void onError(String s) {
                speaking = false;
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                speaking = false;
            }
        });
    }

    private void speakText(String text) {
        if (tts == null || utteranceCounter == null) {
            return;
        }
        String message = text == null ? "" : text.trim();
        if (StringUtils.isEmpty(message)) {
            return;
        }
        // Ids come from the counter, so each queued utterance gets a distinct id 1, 2, 3 and so
        // on; below API 21 the id goes in the params map of the older speak signature.
        String utteranceId = String.valueOf(utteranceCounter.incrementAndGet());
        if (Build.VERSION.SDK_INT < 21) {
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("utteranceId", utteranceId);
            tts.speak(message, TextToSpeech.QUEUE_ADD, p);
        } else {
            tts.speak(message, TextToSpeech.QUEUE_ADD, null, utteranceId);
        }
    }

    /**
     * Returns "" when the default engine is a known one, the label of the first installed known
     * engine otherwise, and null when the engine is released or nothing matches.
     */
    public String getDefaultEngineLabel() {
        if (tts == null) {
            return null;
        }
        if (isKnownEngine(tts.getDefaultEngine())) {
            return "";
        }
        List<TextToSpeech.EngineInfo> engines = tts.getEngines();
        for (TextToSpeech.EngineInfo one : engines) {
            if (isKnownEngine(one.name)) {
                return one.label;
            }
        }
        return null;
    }

    protected void initEngine() {
        this.tts = new TextToSpeech(this.contextRef.get(), this.initListener);
        setProgressListener();
    }

    public boolean isLocaleAvailable(Locale locale) {
        return this.tts != null && locale != null && this.tts.isLanguageAvailable(locale) != TextToSpeech.LANG_NOT_SUPPORTED;
    }

    public boolean isSpeaking() {
        return this.speaking;
    }

    public void stop() {
        stopSpeech(true);
    }

    /**
     * Order matters: earlier output is stopped first, then the preferred rate is applied, then the
     * text is queued, so the new message starts at once at the current speed.
     */
    public void speak(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        float zoomLevel = getSettings().getVoiceReportSpeed();
        stopSpeech(false);
        applySpeechRate(zoomLevel);
        speakText(text);
    }

    /**
     * Fields are cleared before shutdown so other methods see a null engine; with utteranceCounter
     * null, speakText returns early until ensureInitialized runs.
     */
    public void release() {
        TextToSpeech current = this.tts;
        this.tts = null;
        this.doneCallback = null;
        this.utteranceCounter = null;
        this.speaking = false;
        if (current != null) {
            current.shutdown();
        }
    }

    /**
     * Rebuilds the engine and its progress listener after release; the utterance counter restarts
     * from 0.
     */
    public void ensureInitialized() {
        if (this.tts == null) {
            if (this.utteranceCounter == null) {
                this.utteranceCounter = new AtomicLong(0);
            }
            initEngine();
        }
    }

    public void setDoneCallback(SpeechDoneCallback callback) {
        this.doneCallback = callback;
    }

    public void markSpeaking() {
        this.speaking = true;
    }

    public void applySpeechRate(float zoomLevel) {
        if (this.tts != null) {
            this.tts.setSpeechRate(zoomLevel);
        }
    }

    public interface SpeechDoneCallback {
        void onDone2();
    }

}
