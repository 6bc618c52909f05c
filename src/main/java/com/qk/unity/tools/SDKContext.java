/*
 * Holds one process-wide Context behind a lazily created singleton. setContext stores it, and c()
 * and getContext() both return it; the value is null until setContext runs.
 */
package com.qk.unity.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * @Description SDK的Context单例类
 * 注意Activity和Context正确使用,避免内存泄漏
 */
public class SDKContext {

    private static final class SingleTon{
        private static final SDKContext app = new SDKContext();
    }

    public static SDKContext app(){
        return SingleTon.app;
    }

    private Context context;

    public void setContext(Context context) {
        // Activity and Application inputs are narrowed to the application context, so the stored
        // reference is never an Activity. Any other Context type is stored as given.
        if (context instanceof Activity) {
            context = ((Activity)context).getApplicationContext();
        }else if (context instanceof Application){
            context = ((Application)context).getApplicationContext();
        }
        this.context = context;
    }

    public Context c() {
        return context;
    }

    public Context getContext() {
        return c();
    }
}
