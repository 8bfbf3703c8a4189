/*
 * Lists four login methods, each pairing a fixed int code from 0 to 3 with a name string returned
 * by its own loginTypeName body.
 */
package com.login.base.repository;

import java.io.Serializable;

public enum LoginType implements Serializable {

    PHOHE_VERIFY_CODE(0) {
        @Override
        public String loginTypeName() {
            return "phoneVerifyCode";
        }
    },

    PHOHE(1) {
        @Override
        public String loginTypeName() {
            return "phone";
        }
    },

    WX(2) {
        @Override
        public String loginTypeName() {
            return "wx";
        }
    },
    QQ(3) {
        @Override
        public String loginTypeName() {
            return "qq";
        }
    };

    /**
     * Abstract, so every constant must supply its own name string.
     */
    public abstract String loginTypeName();

    /**
     * Returns the code passed to the constructor. That code is stored separately from ordinal(),
     * so reordering the constants does not change it.
     */
    public int getLoginType() {
        return loginType;
    }

    public int loginType;

    LoginType(int loginType) {
        this.loginType = loginType;
    }

}
