package com.vallanex.findimg;

import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric makes a new application for every test but keeps static fields: the two SPUtils
 * classes hold the preferences of the application that first touched them. Each test points
 * them at its own application, as one process would have them; the databases, opened once per
 * process the same way, start each test empty, as on a new install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void pointStaticStateAtThisApplication() throws Exception {
        Context app = ApplicationData.globalContext;
        com.vallanex.findimg.utils.SPUtils.sp = app.getSharedPreferences("initData", Context.MODE_PRIVATE);
        com.vallanex.download.SPUtils.sp = app.getSharedPreferences("initData", Context.MODE_PRIVATE);
        com.github.library.db.DBBase.getInstance().getDbManager().dropDb();
        com.vallanex.download.XUtilsDBBase.getInstance().getDbManager().dropDb();
        com.vallanex.findimg.db.DBSearchRecordHelper.getInstance().deleteAll();
    }
}
