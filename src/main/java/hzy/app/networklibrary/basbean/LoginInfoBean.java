/*
 * Result of signing in: a session token, the numeric user id, an account string and a few profile
 * fields, all set and read as they are.
 */
package hzy.app.networklibrary.basbean;


/**
 * Answer of the login/register calls: the token, the user id and the account (phone), plus profile basics.
 */
public class LoginInfoBean extends BaseDataBean {
    /**
     * Stored and returned as it is, with no expiry or format held alongside. Callers decide how to
     * keep and send it.
     */
    private String token;
    /**
     * An int that reads 0 when the answer carried no id, so 0 cannot be told apart from a missing
     * value.
     */
    private int userId;
    private String account;
    private String nickname;
    private String headIcon;
    private String phone;
    /**
     * account, phone, username and nickname are four separate strings. No getter falls back from
     * one to another.
     */
    private String username;
    /**
     * An integer code that is passed through unchanged.
     */
    private int vipStatus;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

}
