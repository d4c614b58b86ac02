// Stand-in for kongzue dialog v3 (not served): the callback of a dialog button.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    /** Returns true to keep the dialog open, false to let it close. */
    boolean onClick(BaseDialog baseDialog, View v);
}
