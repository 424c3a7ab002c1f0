/*
 * Gives operators sound, vibration and text feedback. notifyResult and notifyWithFlags pick a raw
 * sound by type and may also vibrate. Toasts go through showToastMessage, which stores the most
 * recent Toast in a static field. Every public entry point does nothing when the context is null.
 */
package com.valrabex.wms.android.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valrabex.wms.android.R;

/**
 * <pre>
 * 发送声音信息
 * <pre>
 */
public class FeedbackUtils {

    // 正确声音
    public static final int SOUND_SUCCESS = 2;
    // 警告声音
    public static final int SOUND_WARN = 3;
    // 错误声音
    public static final int SOUND_ERROR = 4;
    // 扫描的声音
    public static final int SOUND_SCAN = 5;

    // 最近一次的文字提示
    private static Toast lastToast;

    /**
     * Enables both sound and vibration, though vibration happens only for SOUND_ERROR and
     * SOUND_SCAN.
     */
    public static void notifyResult(Context context, int soundType) {
        notifyWithFlags(context, soundType, true, true);
    }

    /**
     * <pre>
     * 操作后声音/震动反馈
     * <pre>
     *
     * @param context     上下文环境
     * @param soundType   声音的类型
     * @param soundEnable 是否播放声音
     * @param vibrate     是否震动
     */
    public static void notifyWithFlags(Context context, int soundType, boolean soundEnable, boolean vibrate) {
        if (context == null) {
            return;
        }
        if (soundEnable) {
            playSound(context, soundType);
        }
        // Success and warning sounds never vibrate, even when vibrate is true; for example,
        // SOUND_WARN with both flags set plays only the warn sound.
        if (vibrate && (soundType == SOUND_ERROR || soundType == SOUND_SCAN)) {
            vibrate(context);
        }
    }

    /**
     * <pre>
     * 提示操作,震动时长
     * <pre>
     *
     */
    public static void vibrate(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates once for 500 ms.
            vibrator.vibrate(500);
        }
    }

    /**
     * <pre>
     * 按声音类型播放声音(不震动)
     * <pre>
     *
     * @param context   上下文环境
     * @param soundType 声音的类型
     */
    public static void playSound(Context context, int soundType) {
        // Types other than the four constants, such as 0 or 1, play nothing.
        if (soundType == SOUND_SUCCESS) {
            playRawSound(context, R.raw.success);
        } else if (soundType == SOUND_WARN) {
            playRawSound(context, R.raw.warn);
        } else if (soundType == SOUND_ERROR) {
            playRawSound(context, 2131689475);
        } else if (soundType == SOUND_SCAN) {
            playRawSound(context, R.raw.scan);
        }
    }

    /**
     * <pre>
     * 播放声音
     * <pre>
     *
     * @param context 上下文环境
     * @param resId   声音文件的资源id
     */
    private static void playRawSound(Context context, int resId) {
        if (context == null) {
            return;
        }
        // create returns null when the resource cannot be prepared, and then nothing plays.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer == null) {
            return;
        }
        // Each call creates its own player and releases it when playback completes, so quick
        // repeated calls can overlap.
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp != null) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * <pre>
     * 文字提示操作
     * <pre>
     *
     * @param context  上下文环境
     * @param resId    提示文字的资源id
     * @param duration 提示文字持续的时间
     */
    public static void showToastRes(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        showToastMessage(context, context.getString(resId), duration);
    }

    /**
     * <pre>
     * 文字提示操作
     * <pre>
     *
     * @param context  上下文环境
     * @param message  提示文字内容
     * @param duration 提示文字持续的时间
     */
    public static void showToastMessage(Context context, String message, int duration) {
        if (context == null) {
            return;
        }
        // An empty message or a duration of -1 means no toast is shown and lastToast is left
        // unchanged.
        if (!StringUtils.isEmpty(message) && duration != -1) {
            lastToast = Toast.makeText(context.getApplicationContext(), message, duration);
            try {
                // getView can return null or a layout whose first child is not a TextView. The
                // resulting exception is swallowed, and the toast keeps its default text size.
                ViewGroup viewGroup = (ViewGroup) lastToast.getView();
                TextView tv = (TextView) viewGroup.getChildAt(0);
                // The dimension is read as whole pixels and applied in px units, so it is not
                // scaled a second time.
                float textSize = context.getResources().getDimensionPixelOffset(R.dimen.toast_text_size);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } catch (Exception e) {
                // 设置字体大小失败时忽略
            }
            lastToast.show();
        }
    }

}
