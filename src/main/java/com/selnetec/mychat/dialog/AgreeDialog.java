/*
 * Shows a consent dialog that lists permission and data-collection terms, with the two bracketed
 * agreement titles in its text turned into red links. Each link opens WebActivity with the
 * matching address from HttpAPI. onCreate builds the views once, and show() then sizes, centres
 * and dims the window. Both buttons close the dialog before calling the OnClick listener passed to
 * the constructor, which must be non-null because it is used without a check.
 */
package com.selnetec.mychat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnetec.mychat.R;
import com.selnetec.mychat.activity.WebActivity;
import com.selnetec.mychat.http.HttpAPI;
import com.selnetec.mychat.util.MainToken;

public class AgreeDialog extends Dialog {
    /**
     * Receives the button result. It is set once in the constructor and read only by the two click
     * handlers.
     */
    OnClick lis;
    /**
     * Kept so the link spans, which outlive onCreate, can start WebActivity from the caller's
     * context.
     */
    Context context;
    public AgreeDialog(@NonNull Context context, OnClick lis) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.lis = lis;
    }

    @Override
    public void show() {
        // Attributes are applied after super.show(), so on the first show onCreate has already
        // run, and every later show re-applies the same width, gravity and dim.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = MainToken.INSTANCE.getWidth();
        lp.gravity  = Gravity.CENTER;
        lp.dimAmount = 0.6f;  //透明度取值为0-1。1为完全不透明，0为完全透明
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree);
        LinearLayout all = findViewById(R.id.all);
        TextView title = findViewById(R.id.title);
        TextView txt1 = findViewById(R.id.txt1);
        TextView txt4 = findViewById(R.id.txt4);
        // The root layout takes the same width as the window so the content fills it, and its
        // height also comes from MainToken.
        all.getLayoutParams().width = MainToken.INSTANCE.getWidth();
        all.getLayoutParams().height = MainToken.INSTANCE.getHeight();

        txt1.setText("1.为实现图片的拍摄、合成、编辑，我们需要获取相机权限以及读取和写入本地相册的权限;" +
            "\n2.为实现综合统计分析等目的所必需，我们可能会调用剪切板并使用与功能相关的最小必要信息(口令、链接、统计参数等)。" +
            "敏感权限均不会默认开启，只有经过您的明示授权，我们才会在实现功能或服务时调用，不会在功能或服务不需要时通过您授权的权限收" +
            "集您的信息。我们会严格遵循隐私政策收集、使用您的信息，不会因您同意了隐私政策而进行强制捆绑式信息收集。" +
            "我们的产品集成了极光统计，极光统计需要收集您的设备标识符：IMEI、IDFA、Android ID、GID、 MAC、OAID、VAID、" +
            "AAID、IMSI、MEID、UAID、SN、ICCID、SIM信息，设备MAC地址。 其中UAID（Uniform Anonymous Identifier）为电信运营" +
            "商推出的统一匿名标识，以提供统计分析服务，提供基础反作弊能力。\n\n");




        // Both bracketed titles come before the appended app name, so their indexes do not depend
        // on that name's length.
        String erroText = "请充分阅读并理解《用户协议》和《隐私政策》，点击“同意”按钮代表您已同意前述协议和下述约定并接受"
            +MainToken.INSTANCE.getAppName()+"的全部功能服务。\n";

        SpannableStringBuilder style2 = new SpannableStringBuilder(erroText);
        // Each bracketed title is six chars (two brackets around four characters), which gives the
        // i1+6 and i2+6 span ends. indexOf returns the first match, and each title occurs once in
        // this text.
        int i1 = erroText.indexOf("《用户协议》");
        int i2 = erroText.indexOf("《隐私政策》");
        style2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //在这设置跳转
                WebActivity.Companion.openMain(context,"用户协议", HttpAPI.INSTANCE.getYONGHU());
            }

            // super applies the default link colour and underline first, and these lines then
            // override them to red with no underline.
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
        txt4.setText(style2);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        txt4.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener is called with
                // this dialog already closing.
                dismiss();
                lis.dismiss();
            }
        });
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
                lis.go();
            }
        });
    }

    /**
     * Callback contract: dismiss() is called for the close button and go() for the go button, once
     * per tap, each after this dialog has been dismissed.
     */
    public interface OnClick{
        public void dismiss();
        public void go();
    }
}
