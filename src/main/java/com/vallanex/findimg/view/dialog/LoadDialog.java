/*
 * Non-cancellable loading dialog that shows the message given at construction in dialog_load's
 * text view.
 */
package com.vallanex.findimg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.vallanex.findimg.R;

/**
 * A loading indicator with an optional message.
 */
public class LoadDialog extends Dialog {
    private final String message;

    public LoadDialog(Context context) {
        this(context, "");
    }

    public LoadDialog(Context context, String message) {
        super(context, R.style.loadingDialogStyle2);
        this.message = message;
        // Back presses and outside taps cannot close it, so the caller must call dismiss.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        ((TextView) findViewById(R.id.dialog_load_tv)).setText(message);
    }
}
