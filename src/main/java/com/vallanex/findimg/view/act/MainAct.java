/*
 * Hosts three bottom tabs as fragments in one container and switches between them through
 * showFragment, either from the radio buttons or from code. initData registers for EventBus
 * messages and runs start-up calls. Until its callback has run once, it also shows a PriDialog,
 * and that callback turns on statistics tracking. initView sends a form to a remote image-search
 * upload endpoint, logs the reply and opens the index tab. onDestroy undoes the EventBus
 * registration, and leaving the screen with back takes two presses within two seconds.
 */
package com.vallanex.findimg.view.act;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.baidu.mobstat.StatService;
import com.github.library.bean.MessageEvent;
import com.github.library.db.DbHistoryHelper;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.enums.FragmentEnum;
import com.vallanex.findimg.utils.BaiduUtils;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.PayHelper;
import com.vallanex.findimg.utils.StatusBarUtil;
import com.vallanex.findimg.utils.UpdateUtils;
import com.vallanex.findimg.view.act.index.fg.DownloadFg;
import com.vallanex.findimg.view.act.index.fg.IndexFg;
import com.vallanex.findimg.view.act.my.fg.MyFg;
import com.vallanex.findimg.view.base.BaseActivity;
import com.vallanex.findimg.view.dialog.PriDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainAct extends BaseActivity {


    /**
     * initListen and showFragment both use these three buttons, so they must be bound before
     * either runs.
     */
    @BindView(R.id.new_main_complete_rb)
    RadioButton mIndexRb;

    @BindView(R.id.new_main_fg1_rb)
    RadioButton mDownloadRb;


    @BindView(R.id.new_main_fg2_rb)
    RadioButton mMeRb;

    /**
     * Replaced on every showFragment call; it carries nothing from one call to the next.
     */
    private FragmentTransaction transaction;
    /**
     * All three fragment fields are filled together on the first showFragment call, and mIndexFg
     * being null is the only test for whether that has happened.
     */
    private IndexFg mIndexFg;
    private DownloadFg mDownloadFg;
    private MyFg mMyFg;
    /**
     * True only in the two seconds after a first back press; onBackPressed reads and sets it.
     */
    private boolean mIsExit;
    /**
     * Kept in a field so the dialog's own callback can dismiss it.
     */
    private PriDialog priDialog ;

    /**
     * Returns null until showFragment has run once.
     */
    public IndexFg getmIndexFg(){
        return mIndexFg;
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle data) {
        // Registering here lets click_p receive posted messages; onDestroy unregisters.
        EventBus.getDefault().register(this);
        DbHistoryHelper.getInstance().deleteDataOver1000();
        UpdateUtils.update(this);
        // The dialog appears on every launch until its callback stores "1" under this key; no
        // stored value, or any other value, shows it again.
        if (!SPUtils.getData("one_opne_app", "0").equals("1")) {

            priDialog =  new PriDialog(this, new PriDialog.IPriDialogCallBack() {
                @Override
                public void callBack() {
                    // Storing the flag is what stops the dialog on later launches; the two
                    // StatService calls then authorize tracking and start automatic tracing for
                    // this activity.
                    SPUtils.putData("one_opne_app", "1");
                    StatService.setAuthorizedState(MainAct.this, true);
                    StatService.autoTrace(MainAct.this);
                    priDialog.dismiss();
                }
            });
            // Not cancelable, so back presses and outside taps cannot close it and only the
            // callback dismisses it.
            priDialog.setCancelable(false);
            priDialog.show();
        }

    }

    @Override
    public void initView() {
        // The upload is queued on OkHttp's own threads, so the index tab appears without waiting
        // for the reply.
        test();
        // Opening the index tab first also creates or recovers all three fragments.
        showFragment(FragmentEnum.index);

        PayHelper.getInstance().getIsFree();

    }
    /**
     * Sends a URL-encoded form holding an image link and fixed search fields to a remote upload
     * endpoint. A desktop browser User-Agent and an Accept-Language header are set on the request,
     * and failures are ignored.
     */
    public void test(){
        String url = "https://graph.baidu.com/upload";

        FormBody formBody = new FormBody.Builder()
                .add("image", "https://tse3-mm.cn.bing.net/th/id/OIP.vV2Syye4lE64yxiabcZEogHaQB?w")
                .add("range", "searchIndex")
                .add("from", "pc")
                .add("tn", "pc")
                .add("image_source", "PC_UPLOAD_SEARCH_FILE")
                .add("sdkParams", "{\"data\":\"b75e75e2292710b4d9789fb5d4f425cde2213ace63b8c94aa9af6446b1b3f54438e7c1c2b4ad1cc62b35d473d70b10c031d846ab1ba8c858ab0cd0dfc7b9a109c1e709f18800034e7ec82a2c2bb5b7e8\",\"key_id\":\"23\",\"sign\":\"0f0bfdc2\"}")
                .build();
        // removeHeader comes before addHeader, so the request carries only the browser User-Agent
        // added here.
        Request request = new Request.Builder()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("Accept-Language", "zh-CN,zh;q=0.8,zh-TW;q=0.7,zh-HK;q=0.5,en-US;q=0.3,en;q=0.2")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36")
                .post(formBody)
                .build();
        Call call = NetWorkHelper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it; this runs on OkHttp's callback
                // thread, not the main thread.
                String result = response.body().string();
                Log.e("123" , result);

            }
        });

    }

    @Override
    public void initListen() {
        // Each button opens its tab through showFragment, which also sets that button's checked
        // state.
        mIndexRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(FragmentEnum.index);
            }
        });

        mDownloadRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(FragmentEnum.classE);
            }
        });

        mMeRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(FragmentEnum.me);
            }
        });


    }

    @Override
    public void processLogic() {

    }


    /**
     * Each call builds its own transaction. mIndexFg alone marks whether the fragments exist, so
     * on the first call all three are taken from those restored with the activity, or else
     * created and added together. Later calls only show one fragment and hide the other two. The
     * radio button is checked here so the bottom bar matches when a tab is switched from code.
     */
    public void showFragment(FragmentEnum fragmentEnum) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (mIndexFg == null) {
            mIndexFg = (IndexFg) fragmentManager.findFragmentByTag("index");
            mDownloadFg = (DownloadFg) fragmentManager.findFragmentByTag("download");
            mMyFg = (MyFg) fragmentManager.findFragmentByTag("me");
        }
        if (mIndexFg == null) {
            mIndexFg = new IndexFg();
            mDownloadFg = new DownloadFg();
            mMyFg = new MyFg();
            transaction.add(R.id.ac_main_fg_fl, mIndexFg, "index");
            transaction.add(R.id.ac_main_fg_fl, mDownloadFg, "download");
            transaction.add(R.id.ac_main_fg_fl, mMyFg, "me");
        }
        switch (fragmentEnum) {
            case index:
                mIndexRb.setChecked(true);
                StatusBarUtil.setStatusBarDarkTheme(this, true);
                transaction.show(mIndexFg);
                transaction.hide(mMyFg);
                transaction.hide(mDownloadFg);
                break;
            case classE:
                mDownloadRb.setChecked(true);
                StatusBarUtil.setStatusBarDarkTheme(this, true);
                transaction.show(mDownloadFg);
                transaction.hide(mIndexFg);
                transaction.hide(mMyFg);
                break;
            case me:
                mMeRb.setChecked(true);
                StatusBarUtil.setStatusBarDarkTheme(this, true);
                transaction.show(mMyFg);
                transaction.hide(mDownloadFg);
                transaction.hide(mIndexFg);
                break;
        }
        // commitAllowingStateLoss lets a switch go through even after the activity's state has
        // been saved, though that switch is lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending version-check tasks when the activity goes away.
        AllenVersionChecker.getInstance().cancelAllMission();

    }

    /**
     * Runs on the main thread for each posted MessageEvent, and only the "click_p" message reports
     * a statistics event, labelled with getObj().toString(). A null message makes the String
     * switch throw, and a null obj fails in toString; both are caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void click_p(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getMessage()) {
                case "click_p":
                    BaiduUtils.onEvent(this, "imgp_btn_id", messageEvent.getObj().toString());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 0 s shows the toast and sets mIsExit. A second press at 1.5 s
        // exits, while a press at 2.5 s finds the flag reset and shows the toast again.
        if (mIsExit) {
            //退出方法

            try {
                finish();
                // killProcess ends the app's own process at once, and System.exit runs only if
                // that call returns.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mIsExit = true;
            //利用handler延迟发送更改状态信息
            new Handler().postDelayed(() -> mIsExit = false, 2000);
        }
    }
}
