package com.vallanex.findimg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.vallanex.download.OkHttpUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * Base of the tests: the app runs with its network setting pointing at the server stand-in.
 * Robolectric makes a new application for every test but keeps static fields: the two SPUtils
 * classes hold the preferences of the application that first touched them. Each test points
 * them at its own application, as one process would have them; the databases and utilcode's
 * preferences, opened once per process the same way, start each test empty, as on a new install,
 * and the screens of earlier tests no longer hear the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(OkHttpUtil.SERVER_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(OkHttpUtil.SERVER_SETTING);
        server.stop();
    }

    @Before
    public void pointStaticStateAtThisApplication() throws Exception {
        Context app = ApplicationData.globalContext;
        com.vallanex.findimg.utils.SPUtils.sp = app.getSharedPreferences("initData", Context.MODE_PRIVATE);
        com.vallanex.download.SPUtils.sp = app.getSharedPreferences("initData", Context.MODE_PRIVATE);
        com.github.library.db.DBBase.getInstance().getDbManager().dropDb();
        com.vallanex.download.XUtilsDBBase.getInstance().getDbManager().dropDb();
        com.vallanex.findimg.db.DBSearchRecordHelper.getInstance().deleteAll();
        com.blankj.utilcode.util.SPUtils.getInstance().clear();
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        // External storage laid out as on a device: the public folders (DCIM) are inside it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    /**
     * Runs the main looper, where network callbacks arrive, until done holds (at most 15 s).
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
