package com.valrabex.wms.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import wms.standin.WarehouseServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app under Robolectric, which stands in for the handheld.
 * It starts the warehouse server stand-in on loopback (unless wms.server.url already names a
 * server), launches the manifest's launcher activity in the app's own Application, prints each
 * screen as it opens, and takes plain steps, one a line, from the file that -Dsteps names or from
 * standard input:
 * <pre>
 *   type &lt;view id name&gt; &lt;text&gt;   click &lt;view id name&gt;|"&lt;text on screen&gt;"   key &lt;KEYCODE_NAME|code&gt;
 *   wait &lt;seconds&gt;   screenshot &lt;file.png&gt;   texts
 * </pre>
 * It does the device's part only: the app runs through its own classes.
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
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Device {

        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private final Deque<Integer> requestCodes = new ArrayDeque<>();
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        private int startId;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // the operator grants what the app asks for, as on the handheld
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // what the handheld's merged manifest does for Picasso: its provider hands it the context
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
            launch(launcher, -1);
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
                    } catch (RuntimeException e) {
                        System.out.println("step failed: " + e);
                        e.printStackTrace(System.out);
                    }
                    settle();
                }
            }
        }

        private void step(String line) throws Exception {
            String[] p = line.split("\\s+", 3);
            switch (p[0]) {
                case "type": {
                    TextView view = (TextView) find(p[1]);
                    view.requestFocus();
                    view.setText(p.length > 2 ? p[2] : "");
                    break;
                }
                case "click":
                    find(line.substring(6).trim()).performClick();
                    break;
                case "key": {
                    int code = p[1].matches("\\d+") ? Integer.parseInt(p[1])
                            : KeyEvent.keyCodeFromString(p[1].startsWith("KEYCODE_") ? p[1] : "KEYCODE_" + p[1]);
                    // an open dialog takes the keys, as on the handheld
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    } else {
                        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    }
                    break;
                }
                case "wait": {
                    long end = System.currentTimeMillis() + (long) (Double.parseDouble(p[1]) * 1000);
                    while (System.currentTimeMillis() < end) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                        settle();
                    }
                    break;
                }
                case "screenshot": {
                    View root = window().getRootView();
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new android.graphics.Canvas(bitmap));
                    try (OutputStream out = new FileOutputStream(p[1])) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("saved " + p[1]);
                    break;
                }
                case "texts":
                    System.out.println("screen " + top().getClass().getSimpleName() + ":");
                    printTexts(top().getWindow().getDecorView(), "  ");
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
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

        /** Runs what is due on the main thread, then opens started screens and closes finished ones. */
        private void settle() {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            ShadowActivity.IntentForResult next;
            while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                launch(next.intent, next.requestCode);
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                int requestCode = requestCodes.pop();
                ShadowActivity finished = shadowOf(done.get());
                done.pause().stop().destroy();
                System.out.println("closed: " + done.get().getClass().getSimpleName());
                if (!stack.isEmpty()) {
                    if (requestCode >= 0) {
                        shadowOf(top()).receiveResult(new Intent().setComponent(done.get().getComponentName()),
                                finished.getResultCode(), finished.getResultIntent());
                    }
                    stack.peek().restart().resume();
                    System.out.println("screen: " + top().getClass().getSimpleName());
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        /** Runs the services the app started, as the handheld does: each created once, then given each start. */
        @SuppressWarnings("unchecked")
        private void runServices() {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                try {
                    String name = intent.getComponent().getClassName();
                    ServiceController<? extends Service> service = services.get(name);
                    if (service == null) {
                        service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                        services.put(name, service);
                    }
                    service.withIntent(intent).startCommand(0, ++startId);
                } catch (Exception e) {
                    System.out.println("service not run: " + intent + ": " + e);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        @SuppressWarnings("unchecked")
        private void launch(Intent intent, int requestCode) {
            if (intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent);
                return;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                if (!stack.isEmpty()) {
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(type, intent).setup());
                requestCodes.push(requestCode);
                System.out.println("screen: " + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                System.out.println("no such screen: " + intent);
            }
        }

        private Activity top() {
            return stack.peek().get();
        }

        private View window() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        }

        /** A view by its id name, or a quoted text shown on screen. */
        private View find(String key) {
            View root = window();
            if (key.startsWith("\"")) {
                View view = byText(root, key.replace("\"", ""));
                // as the operator would, scroll the list down until the text shows
                for (int i = 0; view == null && i < 40 && scrollDown(root); i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    view = byText(root, key.replace("\"", ""));
                }
                if (view == null) throw new IllegalArgumentException("no view shows " + key);
                return view;
            }
            int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) view = top().findViewById(id);
            if (view == null) throw new IllegalArgumentException("no view " + key);
            return view;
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

        private static View byText(View view, String text) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                if (target.isClickable()) return target;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = byText(group.getChildAt(i), text);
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
