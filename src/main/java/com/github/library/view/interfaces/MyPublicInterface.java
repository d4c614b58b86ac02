/*
 * Declares two callbacks that take a Context to start activities.
 */
package com.github.library.view.interfaces;

import android.content.Context;

public interface MyPublicInterface {

    void startLoginAct(Context mContext);

    void startVipAct(Context mContext);
}
