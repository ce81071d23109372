/*
 * Holds the user's login and authentication flags, both false until set; an uncertificated user is
 * sent to authentication.
 */
package com.lanlatec.gamedmw.bean;

public class PbUserInfo {

    private boolean isCertificated; // real-name authentication done
    private boolean isLogin;

    public boolean isCertificated() {
        return isCertificated;
    }

    public void setCertificated(boolean certificated) {
        isCertificated = certificated;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
