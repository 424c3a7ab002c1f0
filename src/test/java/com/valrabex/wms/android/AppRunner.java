package com.valrabex.wms.android;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import wln.standin.WlnPrintClient;
import wms.standin.WarehouseServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app under Robolectric, which stands in for the handheld.
 * It starts the warehouse server stand-in on loopback (unless wms.server.url already names a
 * server) and the WLN print client stand-in on the address wms.wln.host (127.0.0.1) at the port
 * the app prints to, launches the manifest's launcher activity in the app's own Application,
 * prints each screen as it opens, and takes plain steps, one a line, from the file that -Dsteps
 * names or from standard input:
 * <pre>
 *   type &lt;view id name&gt; &lt;text&gt;   click &lt;view id name&gt;|"&lt;text on screen&gt;"   key &lt;KEYCODE_NAME|code&gt;
 *   wait &lt;seconds&gt;   screenshot &lt;file.png&gt;   texts
 *   drag &lt;view id name&gt; &lt;x,y&gt; &lt;x,y&gt; ...   longclick &lt;view id name&gt;|"&lt;text on screen&gt;"
 *   scale &lt;text&gt;   push &lt;message JSON&gt;
 * </pre>
 * The handheld has paired Bluetooth printers and scales (wms.printers, wms.scales: name=address,
 * comma-separated) and a text-to-speech engine with the device's language; the runner prints what
 * the app writes to a printer and what it speaks. It does the device's part only: the app runs
 * through its own classes, and its screens, services, views and waits are the tests' handheld's
 * ({@link Driver}), which the runner extends with the steps, the prints and the devices.
 */
public class AppRunner {

    public static void main(String[] args) throws Exception {
        WarehouseServer server = null;
        if (System.getProperty("wms.server.url") == null) {
            String data = System.getProperty("wms.data", "stubs/server/data");
            server = WarehouseServer.start(Paths.get(data), Integer.getInteger("wms.port", 0));
            System.setProperty("wms.server.url", server.getBaseUrl());
            System.out.println("server stand-in: " + server.getBaseUrl() + " (data " + data + ")");
        }
        // the port the app's WLN handler prints to; one run at a time can have it on an address
        WlnPrintClient wln = null;
        try {
            wln = WlnPrintClient.start(System.getProperty("wms.wln.host", "127.0.0.1"), 30001);
            System.out.println("WLN print stand-in: " + wln.getAddress());
        } catch (IOException e) {
            System.out.println("WLN print stand-in not started: " + e);
        }
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        if (server != null) {
            server.stop();
        }
        if (wln != null) {
            wln.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's Bluetooth socket, made known to the runner once it is connected. */
    @Implements(BluetoothSocket.class)
    public static class PairedSocket extends ShadowBluetoothSocket {
        public static final List<PairedSocket> connected = new CopyOnWriteArrayList<>();

        @RealObject
        public BluetoothSocket socket;

        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        @Implementation
        @Override
        protected void connect() throws IOException {
            super.connect();
            connected.add(this);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PairedSocket.class)
    public static class Device extends Driver {

        /** How long a step waits for the view it names once no loading spinner shows: a second of the handheld's time. */
        private static final long VIEW_MILLIS = 1_000;

        /** Paired devices: address -> name. */
        private final Map<String, String> printers = new LinkedHashMap<>();
        private final Map<String, String> scales = new LinkedHashMap<>();
        private TextToSpeech engine;
        private int spoken;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // the operator grants what the app asks for, as on the handheld
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // what the handheld's merged manifest does for Picasso: its provider hands it the context
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
            Set<BluetoothDevice> paired = new LinkedHashSet<>();
            pair(System.getProperty("wms.printers", "BT Printer=00:11:22:33:44:01"), printers, paired);
            pair(System.getProperty("wms.scales", "BT Scale=00:11:22:33:44:02"), scales, paired);
            // Bluetooth is on, with the paired devices
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);
            // the speech engine has the handheld's language
            ShadowTextToSpeech.addLanguageAvailability(app.getResources().getConfiguration().getLocales().get(0));
            launch(launcher);
            String file = System.getProperty("steps");
            try (BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                    ? new InputStreamReader(System.in) : new FileReader(file))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    System.out.println("> " + line);
                    try {
                        step(line);
                    } catch (RuntimeException | AssertionError e) {
                        failed(e);
                    }
                    try {
                        settle();
                    } catch (RuntimeException | AssertionError e) {
                        failed(e);
                    }
                }
            }
        }

        private static void failed(Throwable e) {
            System.out.println("step failed: " + e);
            e.printStackTrace(System.out);
        }

        /**
         * A step, through the tests' handheld where it has one (it waits, as the operator does,
         * for the loading to end and for the view to show): type, click, key, wait.
         */
        private void step(String line) throws Exception {
            String[] p = line.split("\\s+", 3);
            switch (p[0]) {
                case "type":
                    type(shown(p[1], true), p.length > 2 ? p[2] : "");
                    break;
                case "click": {
                    String key = line.substring(6).trim();
                    if (key.startsWith("\"")) {
                        find(key, false).performClick();
                        awaitAnswers();
                    } else {
                        click(shown(key, false));
                    }
                    break;
                }
                case "key":
                    key(p[1].matches("\\d+") ? Integer.parseInt(p[1])
                            : KeyEvent.keyCodeFromString(p[1].startsWith("KEYCODE_") ? p[1] : "KEYCODE_" + p[1]));
                    break;
                case "wait":
                    pass((long) (Double.parseDouble(p[1]) * 1000));
                    break;
                case "screenshot": {
                    try (OutputStream out = new FileOutputStream(p[1])) {
                        frame(front()).compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("saved " + p[1]);
                    break;
                }
                case "drag": {
                    // a finger through points of the view, each x,y a fraction of its width and height; it stops
                    // on the last point and stays there two steps more (the velocity tracker's 200 ms) before it
                    // lifts, so the view sees no fling
                    String[] points = line.split("\\s+");
                    View view = find(points[1], true);
                    float[][] at = new float[points.length][];
                    for (int i = 0; i < at.length; i++) {
                        String[] xy = points[Math.min(i + 2, points.length - 1)].split(",");
                        at[i] = new float[]{Float.parseFloat(xy[0]) * view.getWidth(), Float.parseFloat(xy[1]) * view.getHeight()};
                    }
                    touch(view, at, 100);
                    break;
                }
                case "longclick": {
                    View view = find(line.substring(10).trim(), true);
                    touch(view, new float[][]{{view.getWidth() / 2f, view.getHeight() / 2f}},
                            ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
                    break;
                }
                case "scale": {
                    // the scale sends a reading, as it does over its serial link
                    PairedSocket scale = null;
                    for (PairedSocket socket : PairedSocket.connected) {
                        if (scales.containsKey(socket.socket.getRemoteDevice().getAddress()) && socket.socket.isConnected()) {
                            scale = socket;
                        }
                    }
                    if (scale == null) throw new IllegalStateException("no scale is connected");
                    scale.getInputStreamFeeder().write((line.substring(6).trim() + "\r\n").getBytes(StandardCharsets.US_ASCII));
                    scale.getInputStreamFeeder().flush();
                    break;
                }
                case "push":
                    // a message from the push server, handed to the app as the push SDK does
                    if (!PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(line.substring(5).trim())) {
                        System.out.println("push not delivered: push is off");
                    }
                    break;
                case "texts":
                    // the display draws the screen and the dialog over it first: what moves as it is drawn (a
                    // drawer, a pager) moves on, and what that starts (a list laid out) runs
                    frame(top().getWindow().getDecorView());
                    if (topDialog() != null) frame(topDialog().getWindow().getDecorView());
                    settle();
                    System.out.println("screen " + top().getClass().getSimpleName() + ":");
                    printTexts(top().getWindow().getDecorView(), "  ");
                    Dialog dialog = topDialog();
                    if (dialog != null) {
                        System.out.println("dialog:");
                        printTexts(dialog.getWindow().getDecorView(), "  ");
                    }
                    if (ShadowToast.getTextOfLatestToast() != null) {
                        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    }
                    break;
                default:
                    System.out.println("unknown step: " + p[0]);
            }
        }

        /** Screens as they open and close are printed. */
        @Override
        protected void report(String what) {
            System.out.println(what);
        }

        /** The tests' settling (started screens and services), and the devices' part. */
        @Override
        public void settle() {
            super.settle();
            runDevices();
        }

        /** The paired devices named in a setting: name=address, comma-separated. */
        private static void pair(String setting, Map<String, String> devices, Set<BluetoothDevice> paired) {
            for (String one : setting.split(",")) {
                String[] nameAndAddress = one.trim().split("=", 2);
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(nameAndAddress[1].trim());
                shadowOf(device).setName(nameAndAddress[0].trim());
                shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
                devices.put(device.getAddress(), nameAndAddress[0].trim());
                paired.add(device);
            }
        }

        /**
         * The devices' part: a printer prints what the app wrote to it (a scale's requests are
         * read and dropped), and the speech engine starts up and speaks.
         */
        private void runDevices() {
            for (PairedSocket socket : PairedSocket.connected) {
                String printer = printers.get(socket.socket.getRemoteDevice().getAddress());
                try {
                    InputStream in = socket.getOutputStreamSink();
                    while (in.available() > 0) {
                        int b = in.read();
                        if (printer != null && b == '\n') {
                            System.out.println("printed to " + printer + ": " + socket.line.toString("ISO-8859-1").trim());
                            socket.line.reset();
                        } else if (printer != null) {
                            socket.line.write(b);
                        }
                    }
                } catch (IOException e) {
                    PairedSocket.connected.remove(socket);
                }
                if (!socket.socket.isConnected()) PairedSocket.connected.remove(socket);
            }
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && tts != engine) {
                engine = tts;
                spoken = 0;
                if (shadowOf(tts).getOnInitListener() != null) {
                    shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                }
            }
            if (engine != null) {
                List<String> texts = shadowOf(engine).getSpokenTextList();
                for (; spoken < texts.size(); spoken++) {
                    System.out.println("spoke: " + texts.get(spoken));
                }
            }
        }

        /** A finger on the screen: down at the first point of the view, through the others, up at the last. */
        private void touch(View view, float[][] points, long stepMillis) {
            int[] origin = new int[2];
            view.getLocationInWindow(origin);
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i <= points.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                float[] point = points[Math.min(i, points.length - 1)];
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, origin[0] + point[0], origin[1] + point[1], 0);
                view.getRootView().dispatchTouchEvent(event);
                event.recycle();
                if (i < points.length) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            }
        }

        /** What the display does each frame: the window is drawn, so that what moves as it is drawn (a pager's scroll) moves on. */
        private Bitmap frame(View window) {
            View root = window.getRootView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            return bitmap;
        }

        /** A view by its id name, or a quoted text shown on screen (for a touch, where the display shows it). */
        private View find(String key, boolean touch) {
            if (touch) frame(front());
            if (!key.startsWith("\"")) return view(id(key));
            View root = front();
            View view = byText(root, key.replace("\"", ""), touch);
            // as the operator would, scroll the list down until the text shows
            for (int i = 0; view == null && i < 40 && scrollDown(root); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                view = byText(root, key.replace("\"", ""), touch);
            }
            if (view == null) throw new IllegalArgumentException("no view shows " + key);
            return view;
        }

        private int id(String name) {
            int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
            if (id == 0) throw new IllegalArgumentException("no view " + name);
            return id;
        }

        /**
         * The id of a view named in a step, once the view shows (and takes input, for typing): the
         * step waits as long as the loading spinner shows, then a second of the handheld's time.
         */
        private int shown(String name, boolean input) {
            int id = id(name);
            awaitNoLoading();
            waitUntil(name + (input ? " to take input" : " to show"),
                    () -> find(id) != null && find(id).isShown() && (!input || find(id).isEnabled()), VIEW_MILLIS);
            return id;
        }

        private static boolean scrollDown(View view) {
            if (!view.isShown()) return false;
            if (view.canScrollVertically(1)) {
                view.scrollBy(0, Math.max(1, view.getHeight() / 2));
                return true;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (scrollDown(group.getChildAt(i))) return true;
                }
            }
            return false;
        }

        /** The tappable view around a shown text; onScreen: one the display shows (not on a page scrolled out of it). */
        private static View byText(View view, String text, boolean onScreen) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()
                    && (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                if (target.isClickable()) return target;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = byText(group.getChildAt(i), text, onScreen);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static void printTexts(View view, String indent) {
            if (!view.isShown()) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                CharSequence hint = ((TextView) view).getHint();
                String name = "";
                try {
                    name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
                } catch (RuntimeException e) {
                    // a view id that no resource names
                }
                if (text.length() > 0 || hint != null) {
                    System.out.println(indent + name + ": " + text + (text.length() == 0 && hint != null ? "[" + hint + "]" : ""));
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i), indent);
                }
            }
        }
    }
}
