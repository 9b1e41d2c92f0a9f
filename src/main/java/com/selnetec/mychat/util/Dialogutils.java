/*
 * Builds a loading dialog that the back key cannot dismiss. It inflates the loading layout, loads
 * an animated asset GIF into its image with Glide, and wraps show() so exceptions are logged
 * rather than thrown.
 */
package com.selnetec.mychat.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.selnetec.mychat.R;

public class Dialogutils {

    public static Dialog createLoadingDialog(Activity activity) {


        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局

        ImageView spaceshipImage = v.findViewById(R.id.img);
        // A Glide failure here is only logged, and the dialog is still built without the
        // animation.
        try {


            Glide.with(activity).load("file:///android_asset/loading.gif").into(spaceshipImage);
        } catch (Exception e) {

            L.INSTANCE.d("Dialogutils", "ssss  =  " + e);
        }

        // The show() override catches any exception from super.show() and logs it, so callers
        // never see a failure to display.
        Dialog dialog = new Dialog(activity, R.style.loading_dialog) {

            @Override
            public void show() {

                try {

                    super.show();

                } catch (Exception e) {

                    L.INSTANCE.d("Dialogutils", "弹窗报错  =  " + e);
                }
            }
        };

        dialog.getWindow().setBackgroundDrawableResource(R.color.translation);

        dialog.setCancelable(false);// 不可以用“返回键”取消

        // The layout looked up by id inside the inflated view becomes the content, stretched to
        // fill the dialog.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return dialog;
    }
}
