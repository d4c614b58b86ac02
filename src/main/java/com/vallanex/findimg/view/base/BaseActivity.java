package com.vallanex.findimg.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.vallanex.findimg.R;

/**
 * Base of the screens: the layout of getContentId, ButterKnife's bindings, then initData,
 * initView, initListen and processLogic, in that order. The bindings are kept after the screen
 * closes, so an answer that arrives late fills views no longer shown.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initView();
        initListen();
        processLogic();
    }

    protected abstract int getContentId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initListen();

    public abstract void processLogic();

    /**
     * Shows the title in the layout's title bar, whose back button closes the screen.
     */
    public void setTitle(String title) {
        TextView titleTv = findViewById(R.id.title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
        View back = findViewById(R.id.title_left_iv);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    /**
     * A shown fragment that is an OnBackListener may take the back press first.
     */
    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnBackListener && fragment.isVisible() && ((OnBackListener) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public interface OnBackListener {
        /**
         * Returns true when the back press was handled.
         */
        boolean onBackPressed();
    }
}
