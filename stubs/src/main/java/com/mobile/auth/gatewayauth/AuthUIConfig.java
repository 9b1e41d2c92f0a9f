// Stand-in for Aliyun one-tap auth's AuthUIConfig (com.mobile.auth.gatewayauth), not served by any registry: the
// look of the auth page, built by the Builder chain LoginDialog uses (the page itself is never shown here).
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    int navColor, logBtnTextColor;
    Drawable navReturnImg, logoImg, logBtnBackground;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setNavReturnImgDrawable(Drawable drawable) {
            config.navReturnImg = drawable;
            return this;
        }

        public Builder setLogoImgDrawable(Drawable drawable) {
            config.logoImg = drawable;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            config.logBtnBackground = drawable;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
