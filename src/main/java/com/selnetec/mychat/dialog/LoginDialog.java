/*
 * Presents a login popup that offers a WXShare login, a one-key phone login through
 * PhoneNumberAuthHelper, and a fallback to LoginCodeActivity, with an agreement checkbox in front
 * of each. initView calls sdkInit first, which registers mTokenResultListener and starts an
 * environment check; a later callback from that check may set oneLogin, and the phone buttons read
 * this flag to choose between oneKeyLogin and the code-entry screen. When the box is unchecked,
 * showAgree opens a consent popup, and only its confirm path runs the chosen action. A token from
 * the SDK goes through getResultWithToken to CPresenter.login, which stores the session token and
 * posts a LoginEvent on success.
 */
package com.selnetec.mychat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnetec.mychat.BaseView;
import com.selnetec.mychat.R;
import com.selnetec.mychat.activity.LoginCodeActivity;
import com.selnetec.mychat.activity.WebActivity;
import com.selnetec.mychat.bean.UserBean;
import com.selnetec.mychat.eventbus.LoginEvent;
import com.selnetec.mychat.http.CPresenter;
import com.selnetec.mychat.http.HttpAPI;
import com.selnetec.mychat.util.Dialogutils;
import com.selnetec.mychat.util.L;
import com.selnetec.mychat.util.MainToken;
import com.selnetec.mychat.util.WXShare;
import com.hjq.toast.ToastUtils;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.greenrobot.eventbus.EventBus;

public class LoginDialog extends BaseDialog {
    /**
     * Kept as an Activity because the click handlers start activities with it and pass it to the
     * SDK and to WXShare.
     */
    Activity context;
    /**
     * Loading indicator shown while the one-key flow runs; the listener dismisses it on success
     * code 600001 and on every failure.
     */
    Dialog dialog;
    public LoginDialog(Activity context) {
        super(context);
        this.context = context;

    }
    String message="";
    PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    TokenResultListener mTokenResultListener;
    /**
     * Starts false and becomes true only when the listener receives code 600024. Until then, or if
     * that code never arrives, both phone buttons fall back to LoginCodeActivity.
     */
    boolean oneLogin = false;
    /**
     * Set by the two phone buttons and cleared in show(), so failure callbacks redirect or toast
     * only after the user tapped a phone option during the current showing.
     */
    boolean isClike = false;
    /**
     * Recreated on every showAgree call, so its handlers capture that call's type and callback.
     */
    AgrreLoginDialog agreePopup;
    ImageView iv_agree;
    CPresenter cPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.popup_login;
    }

    @Override
    protected void initView() {

        dialog = Dialogutils.createLoadingDialog(context);

        iv_agree = findViewById(R.id.iv_agree);
        // Must run before any click can reach oneKeyLogin, because it creates mTokenResultListener
        // and mPhoneNumberAuthHelper.
        sdkInit();
        // Restores the stored agreement state; the toggle below writes every change back to
        // MainToken.
        iv_agree.setSelected(MainToken.INSTANCE.isAgreement());
        iv_agree.setOnClickListener((item)->{
            iv_agree.setSelected(!iv_agree.isSelected());
            MainToken.INSTANCE.setAgreement(iv_agree.isSelected());
        });
        // Both branches run the same WXShare login after setting the login-dialog flag to true.
        // The unchecked branch waits until the consent popup confirms with type wechat.
        findViewById(R.id.ll_wechat).setOnClickListener(view -> {
            if (!iv_agree.isSelected()) {
                showAgree("wechat", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (s.equals("wechat")) {
                            MainToken.INSTANCE.setLoginDialog(true);
                            WXShare.getInstance(context).loginWX();
                            dismiss();
                        }
                    }
                });
            } else {
                MainToken.INSTANCE.setLoginDialog(true);
                WXShare.getInstance(context).loginWX();
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.youhu).setOnClickListener(view -> {
            WebActivity.Companion.openMain(context, "用户协议", HttpAPI.INSTANCE.getYONGHU());
        });
        findViewById(R.id.yinsi).setOnClickListener(view -> {
            WebActivity.Companion.openMain(context, "隐私政策", HttpAPI.INSTANCE.getYINSI());
        });


        // If oneLogin is true, this shows the loading dialog and asks the SDK for its login page.
        // Otherwise it clears the login-dialog flag and opens LoginCodeActivity. The different log
        // tags only identify which branch ran.
        findViewById(R.id.ll_phone).setOnClickListener((view)->{
            isClike = true;
            if (!iv_agree.isSelected()) {
                showAgree("phone", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (s.equals("phone")) {
                            if (oneLogin) {
                                dialog.show();
                                oneKeyLogin();
                            } else {
                                MainToken.INSTANCE.setLoginDialog(false);
                                dismiss();
                                L.INSTANCE.e("一键登录","Exception：999");
                                context.startActivity(new Intent(context, LoginCodeActivity.class));
                                dismiss();
                            }
                        }
                    }
                });
            } else {
                if (oneLogin) {
                    dialog.show();
                    oneKeyLogin();
                } else {
                    MainToken.INSTANCE.setLoginDialog(false);
                    dismiss();
                    L.INSTANCE.e("一键登录","Exception：888");
                    context.startActivity(new Intent(context, LoginCodeActivity.class));
                }
            }
        });
        // Makes the same decision as ll_phone from a second view, and it also sets isClike before
        // asking for consent.
        findViewById(R.id.ll_login).setOnClickListener(view -> {
            isClike = true;
            if (!iv_agree.isSelected()) {
                showAgree("phone", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (s.equals("phone")) {
                            if (oneLogin) {
                                dialog.show();
                                oneKeyLogin();
                            } else {
                                MainToken.INSTANCE.setLoginDialog(false);
                                dismiss();
                                L.INSTANCE.e("一键登录","Exception：5555");
                                context.startActivity(new Intent(context, LoginCodeActivity.class));
                            }
                        }
                    }
                });
            } else {
                if (oneLogin) {
                    dialog.show();
                    oneKeyLogin();
                } else {
                    MainToken.INSTANCE.setLoginDialog(false);
                    dismiss();
                    L.INSTANCE.e("一键登录","Exception：666");
                    context.startActivity(new Intent(context, LoginCodeActivity.class));
                }
            }

        });

    }

    @Override
    public void show() {
        // Resetting here stops a tap from an earlier showing from letting a late SDK failure open
        // LoginCodeActivity.
        isClike = false;
        super.show();
    }

    /**
     * Builds the shared listener, gets the helper for this activity, installs the secret held in
     * MainToken and starts checkEnvAvailable for login. The answer arrives later through the
     * listener, so oneLogin may still be false when initView returns.
     */
    void sdkInit() {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                L.INSTANCE.e("一键登录","onTokenSuccess："+s);
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // The codes are tested with separate ifs, but a single code matches at most
                    // one of these strings, so at most one branch runs.
                    if ("600001".equals(ret.getCode())) {
                        L.INSTANCE.e("一键登录","唤起授权页成功："+s);
                        dialog.dismiss();
                    }
                    if ("600024".equals(ret.getCode())) {
                        L.INSTANCE.e("一键登录","终端支持认证："+s);
                        oneLogin = true;
                    }
                    if ("600000".equals(ret.getCode())) {
                        L.INSTANCE.e("一键登录","获取token成功："+s);
                        // Hands the carrier token to the backend login, then detaches the listener
                        // so later SDK callbacks no longer reach this dialog.
                        getResultWithToken(ret.getToken());
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.INSTANCE.e("一键登录","Exception："+s);
                }
            }

            @Override
            public void onTokenFailed(String s) {
                L.INSTANCE.e("一键登录","获取token失败："+s);
                // Every failure first ends the loading indicator, whatever code follows.
                dialog.dismiss();
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    if ("700000".equals(ret.getCode())) {
                    } else if ("700001".equals(ret.getCode())) {
                        //一键登录页的其他方式
                        if (isClike) {
                            L.INSTANCE.e("一键登录","Exception：444");
                            context.startActivity(new Intent(context, LoginCodeActivity.class));
                            dismiss();
                        }
                    } else if ("600015".equals(ret.getCode())) {
                        //请求超时
                        L.INSTANCE.e("一键登录","Exception：333");

                        // The background environment check from sdkInit also reports failures
                        // here. isClike is false in that case, so no toast or redirect happens
                        // without a tap.
                        if (isClike) {
                            ToastUtils.show("请求超时，请选择其他登录方式");
                            context.startActivity(new Intent(context, LoginCodeActivity.class));
                            dismiss();
                        }
                    }else if ("600008".equals(ret.getCode())) {
                        //蜂窝网络未开启
                        if (isClike) {
                            ToastUtils.show("蜂窝网络未开启");
                            L.INSTANCE.e("一键登录","Exception：222");
                            context.startActivity(new Intent(context, LoginCodeActivity.class));
                            dismiss();
                        }
                    } else {
                        // Any other code shows the SDK's own message and leaves this dialog open,
                        // so the user can pick another option.
                        if (isClike) {
                            ToastUtils.show(ret.getMsg());
                            L.INSTANCE.e("一键登录","Exception：1111");
                        }

                    }
                } catch (Exception e) {
                    L.INSTANCE.e("一键登录","Exception："+e);
                    e.printStackTrace();
                }
                // Runs after every failure, including the parse errors caught above, and only once
                // the redirect decisions are made.
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(false);
        mPhoneNumberAuthHelper.setAuthSDKInfo(MainToken.INSTANCE.getAUTH_SECRET());
        mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    /**
     * Closes the SDK page, then exchanges the token through CPresenter.login. Both result and
     * error dismiss this dialog before reporting. A code of 0 stores the returned session token
     * and posts LoginEvent(1). Any other code, or an exception while reading the bean, such as
     * null data, shows the failure toast.
     */
    void getResultWithToken(String accessToken) {
        mPhoneNumberAuthHelper.quitLoginPage();
        CPresenter.INSTANCE.login(accessToken, new BaseView<UserBean>() {
            @Override
            public void result(UserBean bean) {
                dismiss();
                try {
                    if (bean.getCode()==0) {
                        MainToken.INSTANCE.setToken(bean.getData().getToken());
                        EventBus.getDefault().post(new
                                LoginEvent(1));
                        ToastUtils.show("登录成功");

                    } else {
                        ToastUtils.show("登录失败");
                    }
                } catch (Exception e) {
                    ToastUtils.show("登录失败");
                    L.INSTANCE.d("登录失败","Exception == "+e.toString());
                }
            }

            @Override
            public void error() {
                dismiss();
                ToastUtils.show("登录失败");
            }
        });


    }

    /**
     * Gets the helper again, this time with the application context and the same listener. It
     * styles the authorisation page, adds the other_login layout as an extra view, then requests a
     * token with a 5000 ms timeout. The result comes back through mTokenResultListener.
     */
    void oneKeyLogin() {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(MainToken.INSTANCE.getApplication(), mTokenResultListener);

        AuthUIConfig config = new AuthUIConfig.Builder()
                .setNavColor(Color.WHITE).setNavReturnImgDrawable(context.getDrawable(R.mipmap.btn_title_return_icon))
                .setLogoImgDrawable(context.getDrawable(R.mipmap.ic_launcher))
                .setLogBtnBackgroundDrawable(context.getDrawable(R.drawable.bg_btn_y))
                .setLogBtnTextColor(0xFFFED700)
                .create();
        mPhoneNumberAuthHelper.setAuthUIConfig(config);

        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder().setLayout(R.layout.other_login
                        , new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                ViewGroup.LayoutParams params = view.findViewById(R.id.container_icon).getLayoutParams();
                                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams)
                                        params);
                                // Puts the icon row at 70% of the stored height, so a height of
                                // 1920 gives a top margin of 1344, and stretches it to the stored
                                // width. The cast requires container_icon to sit inside a
                                // RelativeLayout.
                                layoutParams.topMargin = (int) (MainToken.INSTANCE.getHeight() * 0.7);
                                layoutParams.width = MainToken.INSTANCE.getWidth();
                                view.findViewById(R.id.iv_wechat).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Detaches the listener before closing the page, so SDK
                                        // callbacks no longer reach this dialog while the WXShare
                                        // login takes over.
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        MainToken.INSTANCE.setLoginDialog(true);
                                        WXShare.getInstance(LoginDialog.this.context).loginWX();
                                        dismiss();
                                    }
                                });
                                view.findViewById(R.id.iv_qq).setOnClickListener((view1)->{
                                    ToastUtils.show("暂未开通");
                                });
                            }
                        }).build());
        mPhoneNumberAuthHelper.getLoginToken(context, 5000);
    }


    /**
     * Confirming ticks the checkbox, passes the given type to callback and saves the agreement.
     * Declining only closes the popup, so the requested action never runs. Callers compare the
     * returned type to decide whether to continue.
     */
    void showAgree(String type, ValueCallback<String> callback) {
        agreePopup = new AgrreLoginDialog(context, new AgrreLoginDialog.OnClickListener() {
            @Override
            public void has() {
                iv_agree.setSelected(true);
                callback.onReceiveValue(type);
                MainToken.INSTANCE.setAgreement(true);
                agreePopup.dismiss();
            }

            @Override
            public void no() {
                agreePopup.dismiss();
            }
        });
        agreePopup.show();
    }


}
