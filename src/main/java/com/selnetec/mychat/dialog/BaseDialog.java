package com.selnetec.mychat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.selnetec.mychat.R;

/**
 * Base of the app's layout dialogs: the subclass names its layout in getLayoutId() and looks up
 * its views in initView(), which runs once the layout is set, on the first show().
 */
public abstract class BaseDialog extends Dialog {
    protected Activity context;

    /**
     * Every subclass shares the MyDialog style.
     */
    public BaseDialog(Activity context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(getLayoutId());
        initView();
    }
}
