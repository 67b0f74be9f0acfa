/*
 * Mutable holder for one chat entry: conversation-list data such as name, head icon, last message,
 * time, unread count and pin flag, together with per-message payloads for voice, image, short
 * video, location and gift, plus the Hyphenate EMMessage and EMConversation type it relates to.
 * Most members are plain getter and setter pairs over private fields. Several getters supply
 * defaults instead of returning empty values: three nested beans are created on first read, the
 * user ID falls back to "0", the video thumbnail falls back to the video path, and the last
 * message is decoded on every read. The getters that default their own field write that default
 * back into the object, so a read can change its state.
 */
package hzy.app.chatlibrary.chat;

import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import hzy.app.networklibrary.basbean.SearchAddressEvent;
import hzy.app.networklibrary.bean.GiftListInfoBean;
import hzy.app.networklibrary.util.StringUtil;

public class MessageBean extends BaseDataBean {
    private String address;
    private String remoteVoicePath;
    private int voiceSeconds;
    public int isReadedVoice;//public: Kotlin callers read and write it as a property
    /**
     * Hyphenate SDK conversation type enum, kept alongside the String conversationChatType below;
     * nothing in this class keeps the two in step.
     */
    private EMConversation.EMConversationType type;
    private String conversationChatType;//群聊 或者 单聊
    private String nickName;
    private String headIcon;
    private String userId;
    private String lastMessage;
    private long lastTime;
    private int unReadNum;
    private String msgId;
    private String voicePath;
    private int vipStatus;
    /**
     * The Hyphenate message object, held by reference; the getter and setter pass the same
     * instance through without copying.
     */
    private EMMessage emMessage;
    private PersonInfoBean personInfoBean;
    private boolean isTop;
    private String imagePath;
    private String vodPath;//短视频本地路径
    private String vodThumbPath;//短视频缩略图路径
    private int vodSeconds;//短视频时间长度
    private boolean isAte;//是否被@了
    private boolean isLooked;//是否看过
    private boolean isClickRetry;
    /**
     * Int hide flag with the same name and type as the one in MessageExtBean; this class does no
     * copying between the two.
     */
    private int isHideMsg;
    private double latitude;
    private double longitude;
    private String fromId;
    private String fromName;
    private String fromHeadIcon;
    private String conversationId;
    private String nickNameAlias;
    private boolean isAcked;
    private DataInfoBean dataInfoBean;
    private String remoteVodPath;//视频远程路径
    private int imgResources;
    private SearchAddressEvent addressEvent;
    private GiftListInfoBean.GiftListBean giftInfoBean;

    /**
     * lastMessage starts as "" rather than null, so a fresh bean hands an empty string to the
     * decoder in getLastMessage; setLastMessage(null) can still put null back.
     */
    public MessageBean() {
        lastMessage = "";
    }

    /**
     * Creates an empty PersonInfoBean on first read and stores it, so this never returns null;
     * after setPersonInfoBean(null) the next read creates a fresh one. Callers get the stored
     * instance itself, so changes made through it show up in this bean.
     */
    public PersonInfoBean getPersonInfoBean() {
        if (personInfoBean == null) {
            personInfoBean = new PersonInfoBean();
        }
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }

    /**
     * Same lazy default as getPersonInfoBean: an empty DataInfoBean is stored on first read, so
     * callers may chain calls without a null check.
     */
    public DataInfoBean getDataInfoBean() {
        if (dataInfoBean == null) {
            dataInfoBean = new DataInfoBean();
        }
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    public boolean isAte() {
        return isAte;
    }

    public void setAte(boolean ate) {
        isAte = ate;
    }

    public boolean isLooked() {
        return isLooked;
    }

    public void setLooked(boolean looked) {
        isLooked = looked;
    }

    public int getIsHideMsg() {
        return isHideMsg;
    }

    public void setIsHideMsg(int hideMsg) {
        isHideMsg = hideMsg;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromHeadIcon() {
        return fromHeadIcon;
    }

    public void setFromHeadIcon(String fromHeadIcon) {
        this.fromHeadIcon = fromHeadIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Null or empty IDs are replaced by "0" and the replacement is stored: after setUserId(""),
     * getUserId() returns "0" and the field itself now holds "0".
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Runs the stored text through StringUtil.INSTANCE.decode on every call without changing the
     * field, so setLastMessage(x) followed by getLastMessage() returns the decoded form of x
     * rather than x itself.
     */
    public String getLastMessage() {
        return StringUtil.INSTANCE.decode(lastMessage);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public EMConversation.EMConversationType getType() {
        return type;
    }

    public void setType(EMConversation.EMConversationType type) {
        this.type = type;
    }

    public String getConversationChatType() {
        return conversationChatType;
    }

    public void setConversationChatType(String conversationChatType) {
        this.conversationChatType = conversationChatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(int voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    /**
     * Getter for the public int field of the same name; it returns the int flag as stored.
     */
    public int isReadedVoice() {
        return isReadedVoice;
    }

    public void setReadedVoice(int readedVoice) {
        isReadedVoice = readedVoice;
    }

    public String getRemoteVoicePath() {
        return remoteVoicePath;
    }

    public void setRemoteVoicePath(String remoteVoicePath) {
        this.remoteVoicePath = remoteVoicePath;
    }

    public EMMessage getEmMessage() {
        return emMessage;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVodPath() {
        return vodPath;
    }

    public void setVodPath(String vodPath) {
        this.vodPath = vodPath;
    }

    /**
     * Falls back to the video path when no thumbnail path is set: with vodThumbPath null and
     * vodPath "/v/a.mp4" this returns "/v/a.mp4". If both are empty the result is vodPath,
     * possibly null.
     */
    public String getVodThumbPath() {
        if (TextUtils.isEmpty(vodThumbPath)) {
            return vodPath;
        }
        return vodThumbPath;
    }

    public void setVodThumbPath(String vodThumbPath) {
        this.vodThumbPath = vodThumbPath;
    }

    public int getVodSeconds() {
        return vodSeconds;
    }

    public void setVodSeconds(int vodSeconds) {
        this.vodSeconds = vodSeconds;
    }

    public boolean isClickRetry() {
        return isClickRetry;
    }

    public void setClickRetry(boolean clickRetry) {
        isClickRetry = clickRetry;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getNickNameAlias() {
        return nickNameAlias;
    }

    public void setNickNameAlias(String nickNameAlias) {
        this.nickNameAlias = nickNameAlias;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    public String getRemoteVodPath() {
        return remoteVodPath;
    }

    public void setRemoteVodPath(String remoteVodPath) {
        this.remoteVodPath = remoteVodPath;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public SearchAddressEvent getAddressEvent() {
        return addressEvent;
    }

    public void setAddressEvent(SearchAddressEvent addressEvent) {
        this.addressEvent = addressEvent;
    }

    /**
     * Same lazy default as the other nested beans: an empty GiftListBean is created and stored on
     * first read, so this getter never returns null.
     */
    public GiftListInfoBean.GiftListBean getGiftInfoBean() {
        if (giftInfoBean == null) {
            giftInfoBean = new GiftListInfoBean.GiftListBean();
        }
        return giftInfoBean;
    }

    public void setGiftInfoBean(GiftListInfoBean.GiftListBean giftInfoBean) {
        this.giftInfoBean = giftInfoBean;
    }
}
