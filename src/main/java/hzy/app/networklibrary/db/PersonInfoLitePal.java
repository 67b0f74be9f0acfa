/*
 * Maps one chat partner's profile to a LitePal table row keyed by userId, which is a string.
 * Calling saveOrUpdate with no arguments overwrites the row for the same userId or inserts a new
 * one, so the caller must set userId before saving. vipStatus is stored as an int, and no values
 * are named for it here.
 */
package hzy.app.networklibrary.db;

import org.litepal.crud.LitePalSupport;

/**
 * Name and avatar of a chat partner, kept on the device so the chat list can show them at once.
 */
public class PersonInfoLitePal extends LitePalSupport {
    private String userId;
    private String nickname;
    private String headIcon;
    private int vipStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /** One cached row per user: storing again replaces it, so the last profile stored is read back. */
    @Override
    public boolean saveOrUpdate(String... conditions) {
        // Explicit conditions from the caller replace the default userId match.
        if (conditions != null && conditions.length > 0) return super.saveOrUpdate(conditions);
        return super.saveOrUpdate("userId=?", userId);
    }

}
