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


    public static LoadDialog getLoadDigLo(Context context, String msg) {
        LoadDialog loadDiglo;
        if (msg == null) {
            loadDiglo = new LoadDialog(context);
        } else {
            loadDiglo = new LoadDialog(context, msg);
        }
        return loadDiglo;
    }


    public static CommonDialog getCommonDialog(Context mContext,String RColor,boolean centerMsg, boolean top, String msg, String leftStr, String rightStr,
                                               CommonDialog.ICommonListen rightclick, CommonDialog.ICommonListen leftCommonListen) {
        try {
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setbMesCenter(centerMsg);
            dialog.setbMesTop(top);
            dialog.setmLeftColor(RColor);
            dialog.setmMessage(msg);
            dialog.setmRightStr(rightStr);
            dialog.setmLeftStr(leftStr);
            dialog.setmICommonListen(rightclick);
            dialog.setmICommonNoListen(leftCommonListen);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void selectDialog(AppCompatActivity context, ISelectCall iSelectCall) {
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

    public interface ISelectCall {
        void onYes(boolean yes);
        void onCancel();
    }

}
