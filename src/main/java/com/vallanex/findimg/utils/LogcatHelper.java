/*
 * Lazily created single instance that writes exceptions and messages to Logcat at error level
 * under one fixed tag. Each entry is preceded by a separator line, and null input writes nothing.
 */
package com.vallanex.findimg.utils;

import android.util.Log;

public class LogcatHelper {

    private static LogcatHelper INSTANCE =null;

    public static LogcatHelper getInstance(){
        if(INSTANCE==null){
            INSTANCE  = new LogcatHelper();
        }
        return INSTANCE;
    }

    public void log(Exception e){
        if(e==null) return;
        Log.e("fd_RUN","---");
        Log.e("fd_RUN","err:",e);
    }


    public void log(String m){
        if(m==null) return;
        Log.e("fd_RUN","-------------------  ");
        Log.e("fd_RUN",m);
    }

    /**
     * Writes nothing if either the title or the message is null, not only the message.
     */
    public void log(String title,String message){
        if(message==null || title==null) return;
        Log.e("fd_RUN","-------------------  ");
        Log.e("fd_RUN",title);
        Log.e("fd_RUN",message);
    }
}
