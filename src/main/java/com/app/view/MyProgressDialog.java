/*
 * Builds a centered progress dialog from a custom theme and layout, with the dim behind the window
 * switched off. createDialog makes a fresh instance on every call and also keeps the latest one in
 * a static field.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.app.huajiao.R;
import com.app.utils.UtilsLog;

public class MyProgressDialog extends Dialog {
    private Context context = null;
    private static MyProgressDialog customProgressDialog = null;
     
    public MyProgressDialog(Context context){
        super(context);
        this.context = context;
    }
     
    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }
     
    public static MyProgressDialog createDialog(Context context){
        UtilsLog.i("msg", "createDialog");
        // Each call replaces the instance held in the static field.
        customProgressDialog = new MyProgressDialog(context,R.style.myDialogTheme);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        // Only edits the attributes object; setScreenBrightness below applies it through
        // setAttributes.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
         
        // 设置窗口背景透明度
        customProgressDialog.setScreenBrightness();
        return customProgressDialog;
    }
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
         
        if (customProgressDialog == null){
            return;
        }
    }
     
    /**
     * Sets the dim amount to zero, so the screen behind the dialog keeps its full brightness.
     */
    public void setScreenBrightness() {    
         Window w = getWindow();
        WindowManager.LayoutParams lp  = w.getAttributes();    
        lp.dimAmount = 0.0f;
        w.setAttributes(lp);
   }
}
