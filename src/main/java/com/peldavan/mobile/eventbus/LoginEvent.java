/*
 * Posted (sticky after a login) when the user logs in or out. A login carries the user name,
 * token, uid and avatar; a logout is built with false and marked with setLogout/setFrom.
 */
package com.peldavan.mobile.eventbus;

public class LoginEvent {
    private boolean login;
    private String userName;
    private String accessToken;
    private String uid;
    private String avatar;
    private boolean logout;
    private int from;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public LoginEvent(String userName, boolean login, String accessToken, String uid, String avatar) {
        this.userName = userName;
        this.login = login;
        this.accessToken = accessToken;
        this.uid = uid;
        this.avatar = avatar;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
