package com.vallanex.findimg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, with Robolectric as its host (not part of the test run; the README names the
 * command): the host creates ApplicationData and the manifest's launcher activity, runs the jobs the
 * app queues and the main looper, opens the activities the app starts, and for each screen it shows
 * writes a PNG to target/screens/ and prints the texts on it. The server stand-in is started first and
 * the app's network setting points at it (AppTest).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTest {
    private int shots;

    @Test
    public void start() throws Exception {
        Context app = ApplicationData.globalContext;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        runQueuedJobs(app);
        Activity activity = open(launch);
        while (activity != null) {
            runFor(activity instanceof com.vallanex.findimg.view.act.index.SplashAct ? 2500 : 4000);
            show(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : open(next);
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The work of each job the app queued for a JobIntentService, as Android runs it.
     */
    private void runQueuedJobs(Context app) throws Exception {
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            Class<?> type = Class.forName(job.getService().getClassName());
            Object service = Robolectric.buildService(type.asSubclass(android.app.Service.class)).create().get();
            Method work = type.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(service, new Intent());
        }
    }

    /**
     * Lets the main looper run (timers and the network callbacks) for about the given time.
     */
    private void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void show(Activity activity) throws Exception {
        capture(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                capture(activity.getClass().getSimpleName() + "-" + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
        }
    }

    private void capture(String name, View root) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, (++shots) + "-" + name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + file + "\n" + String.join(" | ", texts));
    }

    private void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            texts.add(text.length() > 60 ? text.substring(0, 60) + "…" : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
