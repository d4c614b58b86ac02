/*
 * Shows the splash layout, whose PathAnimTextView animates on its own, and after two seconds opens
 * MainAct and finishes itself so Back does not return here. Of the BaseActivity hooks, only
 * processLogic does anything.
 */
package com.vallanex.findimg.view.act.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallanex.findimg.R;
import com.vallanex.findimg.view.PathAnimTextView;
import com.vallanex.findimg.view.act.MainAct;
import com.vallanex.findimg.view.base.BaseActivity;

/**
 * The launcher: the app's name drawn as an animation, then the main screen.
 */
public class SplashAct extends BaseActivity {
    @BindView(R.id.ac_splash_patv)
    PathAnimTextView mAnimTextView;
    @BindView(R.id.ac_splash_img)
    ImageView mImgIv;
    @BindView(R.id.ac_splash_tv1)
    TextView mTv;
    @BindView(R.id.ac_splash_re)
    RelativeLayout mLin;

    /**
     * Tied to the main looper so the delayed launch runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getContentId() {
        return R.layout.ac_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListen() {
    }

    @Override
    public void processLogic() {
        // The 2000 ms delay is fixed and does not wait for the animation, which lasts 1500 ms.
        mHandler.postDelayed(() -> {
            startActivity(new Intent(this, MainAct.class));
            finish();
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending posts keeps a splash closed within two seconds from still starting
        // MainAct.
        mHandler.removeCallbacksAndMessages(null);
    }
}
