/*
 * Two-button dialog whose text, alignment, left colour and listeners are set through the setters
 * and read only in onCreate, when the dialog is first shown. Each button dismisses the dialog
 * first and then calls its listener, so a null listener just closes the dialog.
 */
package com.vallanex.findimg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.vallanex.findimg.R;

/**
 * A message with two buttons: the left one reports to the "no" listener, the right one to the
 * other; either closes the dialog.
 */
public class CommonDialog extends Dialog {
    private boolean bMesCenter;
    private boolean bMesTop;
    private String mLeftColor;
    private String mMessage;
    private String mLeftStr;
    private String mRightStr;
    private ICommonListen mICommonListen;
    private ICommonListen mICommonNoListen;

    public CommonDialog(Context context) {
        super(context, R.style.loadingDialogStyle2);
    }

    /**
     * Runs once per dialog before it first shows. The setters must therefore be called before
     * show, because later changes never reach the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        TextView message = findViewById(R.id.dialog_common_msg_tv);
        TextView left = findViewById(R.id.dialog_common_left_tv);
        TextView right = findViewById(R.id.dialog_common_right_tv);
        message.setText(mMessage);
        // Combines one horizontal and one vertical flag: with both flags false the message gets
        // START | CENTER_VERTICAL.
        message.setGravity((bMesCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START) | (bMesTop ? Gravity.TOP : Gravity.CENTER_VERTICAL));
        left.setText(mLeftStr);
        right.setText(mRightStr);
        if (mLeftColor != null) {
            // The stored string goes to Color.parseColor, which throws IllegalArgumentException
            // for a colour it cannot parse. Null keeps the layout's own colour.
            left.setTextColor(Color.parseColor(mLeftColor));
        }
        left.setOnClickListener(v -> {
            // The dialog is already dismissed when the listener runs.
            dismiss();
            if (mICommonNoListen != null) mICommonNoListen.onClick();
        });
        right.setOnClickListener(v -> {
            dismiss();
            if (mICommonListen != null) mICommonListen.onClick();
        });
    }

    public void setbMesCenter(boolean bMesCenter) {
        this.bMesCenter = bMesCenter;
    }

    public void setbMesTop(boolean bMesTop) {
        this.bMesTop = bMesTop;
    }

    public void setmLeftColor(String mLeftColor) {
        this.mLeftColor = mLeftColor;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setmLeftStr(String mLeftStr) {
        this.mLeftStr = mLeftStr;
    }

    public void setmRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }

    public void setmICommonListen(ICommonListen mICommonListen) {
        this.mICommonListen = mICommonListen;
    }

    public void setmICommonNoListen(ICommonListen mICommonNoListen) {
        this.mICommonNoListen = mICommonNoListen;
    }

    public interface ICommonListen {
        void onClick();
    }
}
