/*
 * Shows a follow-up consent dialog that reuses the dialog_agree layout, but clears its txt1 body
 * and relabels the buttons as agree-and-continue and give-up. The remaining text says service
 * cannot be provided without consent. Its two bracketed titles become red links that open the user
 * agreement and privacy policy pages in WebActivity. show() sizes, centres and dims the window,
 * and both buttons dismiss the dialog before calling the non-null OnClick listener.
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

public class AgreeDialogTow extends Dialog {
    OnClick lis;
    Context context;
    public AgreeDialogTow(@NonNull Context context, OnClick lis) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.lis = lis;
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), which triggers onCreate on the first show, so these window
        // settings are applied to the already-built dialog each time it is shown.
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
        TextView go = findViewById(R.id.go);
        TextView close = findViewById(R.id.close);
        all.getLayoutParams().width = MainToken.INSTANCE.getWidth();
        all.getLayoutParams().height = MainToken.INSTANCE.getHeight();
        // The shared layout's txt1 is emptied because this dialog shows only the txt4 text.
        txt1.setText("");
        // Button labels are replaced in code because the layout is shared with AgreeDialog.
        go.setText("同意并继续");
        close.setText("放弃使用");

        String erroText = "如果您不同意《用户协议》和《隐私政策》， 很遗憾我们将无法为您提供服务。您需要同意以.上协议后，才能使用"
            +MainToken.INSTANCE.getAppName()+"。\n\n我们将严格按照相关法律法规要求，坚决保障您的个人隐私和信息安全。";

        SpannableStringBuilder style2 = new SpannableStringBuilder(erroText);
        // Both indexes fall before the appended app name. With six-char titles, i1 = 6 gives a
        // span of 6 to 12, and i2 = 13 gives 13 to 19.
        int i1 = erroText.indexOf("《用户协议》");
        int i2 = erroText.indexOf("《隐私政策》");
        style2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //在这设置跳转
                WebActivity.Companion.openMain(context,"用户协议", HttpAPI.INSTANCE.getYONGHU());
            }

            // super applies the default link styling first, and these lines replace it with red
            // and no underline.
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
        txt4.setMovementMethod(LinkMovementMethod.getInstance());

        // close maps to lis.dismiss() and go maps to lis.go(), and the dialog closes before either
        // callback runs.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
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
     * This has the same shape as AgreeDialog.OnClick but is a separate type, so a listener written
     * for one cannot be passed to the other.
     */
    public interface OnClick{
        public void dismiss();
        public void go();
    }
}
