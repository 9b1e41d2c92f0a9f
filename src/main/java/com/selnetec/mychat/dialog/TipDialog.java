/*
 * A general tip dialog with a title, a text body and two buttons, each of which only dismisses by
 * default. Its views are looked up in onCreate, which the platform runs on the first show(). The
 * setters therefore need show() to have been called, or they use null fields. show() then resizes
 * the window to the width stored in MainToken, centres it and dims what lies behind.
 */
package com.selnetec.mychat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.mychat.R;
import com.selnetec.mychat.util.MainToken;

public class TipDialog extends Dialog {
    Context context;

    public TipDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }
    int option = 0;
    public TipDialog(Context context,int option) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.option = option;
    }

    TextView close, go, content,title;
    LinearLayout ll_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        setCancelable(true);

        LinearLayout all = findViewById(R.id.all);
        go = findViewById(R.id.go);
        close = findViewById(R.id.close);
        ll_close = findViewById(R.id.ll_close);
        content = findViewById(R.id.content);
        title = findViewById(R.id.title);
        // Both the root layout and, in show(), the window are sized from MainToken, so the dialog
        // fills the stored dimensions whatever the MyDialog style sets.
        all.getLayoutParams().width = MainToken.INSTANCE.getWidth();
        all.getLayoutParams().height = MainToken.INSTANCE.getHeight();
        // setGoClick and setColseClick replace these default handlers, so a replacement must call
        // dismiss itself if the dialog should close.
        findViewById(R.id.go).setOnClickListener((view -> {
            dismiss();
        }));
        findViewById(R.id.close).setOnClickListener((view -> {
            dismiss();
        }));
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(), once onCreate has run. A dimAmount of 0.6 darkens the
        // content behind the dialog.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = MainToken.INSTANCE.getWidth();
        attr.gravity = Gravity.CENTER;
        attr.dimAmount = 0.6f;
        getWindow().setAttributes(attr);

    }

    public void setContext(String txt) {
        content.setText(txt);
    }
    /**
     * Parses txt as HTML, so tags become formatting instead of showing as literal text.
     */
    public void setContextHtml(String  txt) {
        content.setText(Html.fromHtml(txt));
    }
    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setGoClick(View.OnClickListener listener) {
        this.go.setOnClickListener(listener);
    }

    /**
     * Hides the whole close container, not just the close label.
     */
    public void setColseGone() {
        ll_close.setVisibility(View.GONE);
    }
    public void setGoClick(String txt ,View.OnClickListener listener) {
       this.go.setText(txt);
       this.go.setOnClickListener(listener);
    }

    public void setColseClick(View.OnClickListener listener) {
        this.close.setOnClickListener(listener);
    }

    public void setColseClick(String txt ,View.OnClickListener listener) {
        this.close.setText(txt);
        this.close.setOnClickListener(listener);
    }
}
