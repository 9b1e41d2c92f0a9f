/*
 * Shows a login-time agreement prompt built on BaseDialog, whose content text carries red links to
 * the user agreement and privacy policy pages. The two buttons report the choice through the
 * listener given to the constructor. Unlike AgreeDialog and AgreeDialogTow, the buttons do not
 * dismiss this dialog themselves, so closing it is left to the listener.
 */
package com.selnetec.mychat.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnetec.mychat.R;
import com.selnetec.mychat.activity.WebActivity;
import com.selnetec.mychat.http.HttpAPI;

public class AgrreLoginDialog extends BaseDialog{
    OnClickListener listener;
    public AgrreLoginDialog(Activity activity, OnClickListener listener) {
        super(activity);
        this.listener = listener;

    }

    @Override
    protected void initView() {


        TextView content = findViewById(R.id.content);

        // Although it is built from pieces, the concatenation yields contiguous titles: i1 = 30,
        // i2 = 37, and the second span ends at 43, the full string length.
        String erroText = "为了保护您的合法权益,登录/注册前请仔细阅读并同意以下协议；"+"《"+"用户协议"+"》"+"&"+"《"+"隐私政策"+"》";
        SpannableStringBuilder style2 = new SpannableStringBuilder(erroText);
        int i1 = erroText.indexOf("《用户协议》");
        int i2 = erroText.indexOf("《隐私政策》");
        style2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //在这设置跳转
                WebActivity.Companion.openMain(context,"用户协议", HttpAPI.INSTANCE.getYONGHU());
            }

            // super applies the default link styling first, and these lines then force red text
            // with no underline.
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.RED);
                textPaint.setUnderlineText(false);
            }
        }, i1, i1+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //在这设置跳转
                WebActivity.Companion.openMain(context,"隐私协议", HttpAPI.INSTANCE.getYINSI());
            }

            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.RED);
                textPaint.setUnderlineText(false);
            }
        }, i2, i2+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(style2);
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // has() and no() are called on every tap without any dismissal here, and the listener must
        // be non-null.
        findViewById(R.id.btn_has).setOnClickListener((v)->{
            listener.has();
        });
        findViewById(R.id.btn_no).setOnClickListener((v)->{
            listener.no();
        });

    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this dialog, which holds the content TextView and the btn_has and
        // btn_no views looked up in initView.
        return R.layout.popup_agree;
    }

    public interface OnClickListener{
        void has();
        void no();
    }
}
