/*
 * Shows a share sheet in which each of the three share buttons dismisses the dialog and then
 * forwards the tap to the caller's OnShareClickListener. The close button only dismisses.
 */
package com.selnetec.mychat.dialog;

import android.app.Activity;
import android.view.View;

import com.selnetec.mychat.R;
import com.selnetec.mychat.listener.OnShareClickListener;

public class ShareDialog extends BaseDialog {
    /**
     * Every share button calls this listener without a null check, so it must be non-null.
     */
    OnShareClickListener listener;

    public ShareDialog(Activity context, OnShareClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_url;
    }

    @Override
    protected void initView() {
        // Each share handler dismisses first and then calls the matching listener method.
        findViewById(R.id.pen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.pengyou();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.weixin();
            }
        });
        findViewById(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.copy();
            }
        });

    }
}
