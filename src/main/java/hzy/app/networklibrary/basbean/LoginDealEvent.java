/*
 * Carries a login-state signal; isLogout is set only by the constructor and has no setter.
 */
package hzy.app.networklibrary.basbean;

public class LoginDealEvent {
    public boolean isLogout() {
        return isLogout;
    }

    public LoginDealEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }

    private boolean isLogout;  //true-退出登录, false-登录

}
