/*
 * Builds and shows the app's dialogs. A loading dialog is built with or without a message, and a
 * two-button CommonDialog is built from text, colour, layout flags and listeners. A delete
 * confirmation uses the Kongzue MessageDialog and reports the user's choice through ISelectCall.
 * The two builder methods only construct and configure their dialogs, so showing them is left to
 * the caller.
 */
package com.vallanex.findimg.utils;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.findimg.view.dialog.CommonDialog;
import com.vallanex.findimg.view.dialog.LoadDialog;

public class DialogUtils {


    public static LoadDialog getLoadDialog(Context context, String msg) {
        LoadDialog loadDialog;
        // A null message selects LoadDialog's one-argument constructor, so that class supplies its
        // own default text.
        if (msg == null) {
            loadDialog = new LoadDialog(context);
        } else {
            loadDialog = new LoadDialog(context, msg);
        }
        return loadDialog;
    }


    public static CommonDialog getCommonDialog(Context mContext,String leftColor,boolean centerMsg, boolean top, String msg, String leftStr, String rightStr,
                                               CommonDialog.ICommonListen rightclick, CommonDialog.ICommonListen leftCommonListen) {
        // If construction or any setter throws, the stack trace is printed and null is returned,
        // so callers must check for null before showing the dialog.
        try {
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setbMesCenter(centerMsg);
            dialog.setbMesTop(top);
            dialog.setmLeftColor(leftColor);
            dialog.setmMessage(msg);
            dialog.setmRightStr(rightStr);
            dialog.setmLeftStr(leftStr);
            // The right button gets rightclick and the left button gets leftCommonListen, which is
            // the reverse of the parameter order.
            dialog.setmICommonListen(rightclick);
            dialog.setmICommonNoListen(leftCommonListen);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void selectDialog(AppCompatActivity context, ISelectCall iSelectCall) {
        // Shows the dialog at once with OK and Cancel buttons; OK always calls onYes(true), and
        // Cancel calls onCancel.
        MessageDialog.show(context, "删除", "是否要删除？", "确定", "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        iSelectCall.onYes(true);
                        return false;
                    }
                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                iSelectCall.onCancel();
                return false;
            }
        });
    }

    /**
     * Callback for the delete confirmation; only onYes carries a flag, and selectDialog always
     * passes true.
     */
    public interface ISelectCall {
        void onYes(boolean yes);
        void onCancel();
    }

}
