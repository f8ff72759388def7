/*
 * Walks through the app by hand rather than as part of the suite. It starts ApiServer.java as a
 * separate Java process, points the app at it through the api.base.url property, then opens the
 * launcher activity and taps view ids from starter.taps one after another. After opening and after
 * every tap, settle runs the main looper and follows each new in-app activity, answers permission
 * requests and notices text changes or the app closing. Each step prints the visible texts of the
 * screen and any showing dialog and saves a PNG of both under target/starter, numbered in order.
 */
package com.selrinor.da.nui.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host does and walks through it (README, issue 6). Not part of the suite:
 * mvn test -Dtest=Starter -Dsurefire.failIfNoSpecifiedTests=false -Dstarter.taps=id1,id2
 * Properties: starter.taps (view id names, tapped in order on the current dialog or screen),
 * starter.ads (an ads.json for the API stand-in), starter.group (A/B override, DEFAULT or CT1),
 * starter.permissions (grant or deny). Each step prints the visible texts and saves target/starter/NN-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Starter {
    /**
     * The ads.json written when starter.ads is not given: one entry, with every field stored as a
     * string.
     */
    private static final String GDT_AD = "{\"type\":\"2\",\"list\":[{\"id\":\"7\",\"title\":\"开屏广告\",\"type\":\"0\","
            + "\"max_show_count\":\"3\",\"stay_time\":\"5\",\"is_unad\":\"1\",\"link\":\"\",\"pic\":\"\"}]}";
    private final File out = new File("target/starter");
    private Application app;
    /**
     * The screen in front; it becomes null once the app closes, which ends both the tap loop and
     * settle.
     */
    private ActivityController<? extends Activity> current;
    private int step;
    /**
     * The texts printed at the last step, which settle compares with digits removed to spot
     * changes.
     */
    private String lastShown = "";
    /**
     * The request answered most recently; comparing by identity keeps the same request from being
     * answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Process server = startServer();
        try {
            app = RuntimeEnvironment.getApplication();
            // A device as it ships: storage mounted, animations on.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Settings.Global.putFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
            // Without starter.group set, "DEFAULT" is written.
            writeGroupOverride(System.getProperty("starter.group", "DEFAULT"));
            // The launcher activity is resolved from the manifest through ACTION_MAIN plus
            // CATEGORY_LAUNCHER, and its class name then makes the intent explicit, which open
            // needs.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
            main.setClassName(app, launcher.activityInfo.name);
            open(main);
            settle();
            // An empty property splits into one empty string, which the isEmpty check skips. Taps
            // also stop once the app has closed.
            for (String id : System.getProperty("starter.taps", "").split(",")) {
                if (!id.trim().isEmpty() && current != null) {
                    tap(id.trim());
                    settle();
                }
            }
        } finally {
            // The server process is destroyed even when a step throws.
            server.destroy();
        }
    }

    private Process startServer() throws Exception {
        File data = new File("target/starter-data");
        data.mkdirs();
        String ads = System.getProperty("starter.ads");
        Files.write(new File(data, "ads.json").toPath(), ads != null ? Files.readAllBytes(new File(ads).toPath())
                : GDT_AD.getBytes(StandardCharsets.UTF_8));
        // Runs the server source file directly with the same JDK's java launcher, passing "0" and
        // the data directory. The output of the process is read until it prints "listening on ",
        // followed by its base URL.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/api-server/ApiServer.java", "0", data.getPath()).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null && !line.startsWith("listening on ")) {
            System.out.println("[server] " + line);
        }
        // A null line means the output ended before the server announced its address.
        if (line == null) {
            throw new IllegalStateException("the API stand-in did not start");
        }
        // The base URL is set as a system property before the first screen opens.
        System.setProperty("api.base.url", line.substring("listening on ".length()));
        System.out.println("[starter] API stand-in at " + System.getProperty("api.base.url"));
        // Keeps reading and echoing the rest of the server's output. Without a reader, the child
        // process could block once its output pipe fills.
        new Thread(() -> reader.lines().forEach(l -> System.out.println("[server] " + l))).start();
        return p;
    }

    private void writeGroupOverride(String group) throws Exception {
        // The file is written as ".<package>/.test.cfg" under external storage, which was marked
        // as mounted earlier in start.
        File cfg = new File(Environment.getExternalStorageDirectory(), "." + app.getPackageName() + "/.test.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), group.getBytes(StandardCharsets.UTF_8));
    }

    private void open(Intent intent) throws Exception {
        // The intent must carry an explicit component; asSubclass throws if the class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = current;
        current = Robolectric.buildActivity(cls, intent).setup();
        // The previous screen is torn down only if it is finishing; otherwise it stays alive
        // behind the new one.
        if (previous != null && previous.get().isFinishing()) {
            previous.pause().stop().destroy();
        }
        show("opened " + cls.getSimpleName());
    }

    private void tap(String idName) {
        // An unknown id name gives 0 here.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = dialog();
        // The showing dialog is searched first, so a dialog view wins over a view with the same id
        // on the screen behind it.
        View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null) {
            view = current.get().getWindow().getDecorView().findViewById(id);
        }
        // Hidden views are not clicked; the step is reported and skipped.
        if (view == null || !view.isShown()) {
            System.out.println("[starter] no visible view '" + idName + "' to tap");
            return;
        }
        view.performClick();
        show("tapped " + idName);
    }

    /** Runs the main looper's timers and waits for the network, following each screen that opens. */
    private void settle() throws Exception {
        long quietSince = System.nanoTime();
        // Runs at most 300 rounds of 100 ms looper time and stops once 1.5 seconds of real time
        // pass with nothing new, or when the app closes. A new screen, a text change or a busy
        // looper resets quietSince and so extends the wait.
        for (int ms = 0; ms < 30000 && current != null && System.nanoTime() - quietSince < 1_500_000_000L; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
            // Counts as busy while the looper still has tasks, or while a delayed task is
            // scheduled.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() != 0;
            Intent service;
            // Started services are only drained and logged, never run.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("[starter] service " + service.getComponent().getShortClassName() + " " + service.getAction());
            }
            answerPermissions();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // Only activities of this package are opened. Other intents are logged, except
                // permission-request intents, which answerPermissions handles.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    System.out.println("[starter] opened outside the app: " + next);
                }
                quietSince = System.nanoTime();
            } else if (current.get().isFinishing()) {
                show("closed " + current.get().getClass().getSimpleName());
                System.out.println("[starter] the app closed");
                current = null;
            } else if (!texts().replaceAll("[0-9]", "").equals(lastShown.replaceAll("[0-9]", ""))) {
                show("changed");
                quietSince = System.nanoTime();
            } else if (busy) {
                quietSince = System.nanoTime();
            }
        }
    }

    private void answerPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(current.get()).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        // Permissions are granted unless starter.permissions is "deny".
        boolean grant = !"deny".equals(System.getProperty("starter.permissions"));
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            // The results array starts at 0, which means granted; filling it with -1 marks each
            // permission as denied.
            java.util.Arrays.fill(results, -1);
        }
        System.out.println("[starter] permissions " + (grant ? "granted: " : "denied: ") + String.join(", ", request.requestedPermissions));
        // The result is delivered straight to the activity's callback with the request's own code.
        current.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed still remains the latest one, so only a dialog that is still
        // showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private String texts() {
        List<String> texts = new ArrayList<>();
        collect(current.get().getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            texts.add("| dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        // Texts are joined with an indented line break for printing. A "| dialog:" marker
        // separates the screen's texts from the dialog's.
        return String.join("\n  ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden views together with all their children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void show(String what) {
        lastShown = texts();
        // For example, step 3 with "tapped bt_ok" is saved as "03-tapped-bt_ok.png".
        String name = String.format("%02d-%s", ++step, what.replace(' ', '-'));
        System.out.println("[starter] step " + step + ": " + what + " — " + current.get().getClass().getName()
                + "\n  " + lastShown);
        View decor = current.get().getWindow().getDecorView();
        // A decor view with zero width has not been laid out yet, so only the texts are printed
        // and no image is saved.
        if (decor.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // The dialog is drawn centred over the screen. For a 720-pixel screen and a 600-pixel
            // dialog, the shift is 60 pixels.
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        try (FileOutputStream stream = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            System.out.println("[starter] no PNG: " + e);
        }
    }
}
