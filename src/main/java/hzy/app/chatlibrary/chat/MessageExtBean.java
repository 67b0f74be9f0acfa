/*
 * Plain holder for the extra fields attached to a chat message: sender and recipient names and
 * head icons, person, data and gift info stored as strings, and an int hide flag. No getter
 * applies a default, so unset strings read as null and the flag reads as 0.
 */
package hzy.app.chatlibrary.chat;

public class MessageExtBean {
    /**
     * Person, data and gift info are kept as raw Strings here, whereas MessageBean holds typed
     * bean objects for them.
     */
    private String personInfo;
    private String userName;
    private String userHeadIcon;
    private String toUserName;
    private String toUserHeadIcon;
    private String dataInfo;
    private String giftInfo;
    private int isHideMsg;

    public String getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserHeadIcon() {
        return toUserHeadIcon;
    }

    public void setToUserHeadIcon(String toUserHeadIcon) {
        this.toUserHeadIcon = toUserHeadIcon;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public int getIsHideMsg() {
        return isHideMsg;
    }

    public void setIsHideMsg(int hideMsg) {
        isHideMsg = hideMsg;
    }

    public String getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }
}
