/*
 * Launches the package's launcher activity and follows it into MainAct, checking the logo, the
 * name text and the delayed hand-off. A second test destroys the splash before the delay and
 * checks that nothing is started. Time is moved by idling the main looper for a set duration, not
 * by sleeping.
 */
package com.vallanex.findimg.view.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.MainAct;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher's splash.
 */
public class SplashActTest extends AppTest {

    @Test
    public void theLauncherShowsTheLogoAndNameThenOpensTheMainScreen() {
        Context app = ApplicationData.globalContext;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent must name SplashAct, so this checks the manifest's launcher entry.
        assertEquals(SplashAct.class.getName(), launch.getComponent().getClassName());
        SplashAct splash = Robolectric.buildActivity(SplashAct.class, launch).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.ac_splash_img)).getDrawable());
        TextView name = splash.findViewById(R.id.ac_splash_patv);
        assertEquals(app.getString(R.string.app_name), name.getText().toString());
        // Drawing into a 200 by 80 bitmap runs the name view's draw code, which finding the view
        // alone would not.
        name.draw(new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)));

        // Nothing starts before the delay. Idling two seconds must then start MainAct and finish
        // the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        // The MainAct built from that intent must show its home fragment.
        assertTrue(main.getmIndexFg().isVisible());
    }

    @Test
    public void aSplashClosedEarlyOpensNothing() {
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class).setup();
        // The splash is torn down before its delay. Three idle seconds, more than the two the
        // first test needs, must still start nothing.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
