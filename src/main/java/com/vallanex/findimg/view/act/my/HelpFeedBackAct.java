/*
 * Shows the help layout under a fixed title and wires a single tap handler: tapping the QQ text
 * puts a fixed number on the clipboard and confirms with a toast.
 */
package com.vallanex.findimg.view.act.my;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.vallanex.findimg.R;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.base.BaseActivity;

/**
 * Help text and the contact QQ, which a tap copies.
 */
public class HelpFeedBackAct extends BaseActivity {

    @Override
    protected int getContentId() {
        return R.layout.ac_help_feedback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setTitle("帮助与反馈");
    }

    @Override
    public void initListen() {
        // Looked up here, where its listener is set; the view comes from the layout that
        // getContentId names.
        TextView qqTv = findViewById(R.id.ac_help_qq_tv);
        qqTv.setOnClickListener(v -> {
            // setText replaces whatever the clipboard held with the plain text.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("123456789");
            ToastUtil.showToast(this, "已复制");
        });
    }

    @Override
    public void processLogic() {
    }
}
