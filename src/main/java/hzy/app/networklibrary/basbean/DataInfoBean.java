/*
 * Mutable holder for one content item: text and HTML bodies, a link and picture, engagement
 * counters, per-user flags, and id/name pairs for the attached music, promotion, tag and topic. It
 * also nests beans, a list of DataInfoBean for mentions and a PersonInfoBean for the user. Their
 * getters create and store empty values when none are set, so callers can reach nested data
 * without null checks. Plain fields are only read and written; nothing is computed.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;


/**
 * News article or short video item (getNewsList, dataInfo) and the video/link payload of chat messages.
 */
public class DataInfoBean extends BaseDataBean {
    private int id;
    private String title;
    private String content;
    private String contentHtml;
    private String url;
    private String photo;
    private ArrayList<DataInfoBean> atInfo; // users mentioned in the content
    /**
     * These three counts are strings that start as "0", while viewNum is an int. Changing one in
     * place means parsing the text and writing a new string back. An item whose counts were never
     * set still displays "0", not null.
     */
    private String commentNum = "0";
    private String forwardNum = "0";
    private String praiseNum = "0";
    private int viewNum;
    /**
     * These are int codes, not booleans. The bean passes them through unchanged and does not
     * decide what non-zero values mean.
     */
    private int isCollect;
    private int isPraise;
    private String localCity;
    /**
     * Each attached object comes as an int id plus separate display strings. An id that was never
     * set reads 0, and its strings stay null.
     */
    private int musicId;
    private String musicName;
    private int popularizeId;
    private String popularizeLogo;
    private String popularizeName;
    private String popularizeUrl;
    private int tagId;
    private String tagName;
    private int topicId;
    private String topicName;
    /**
     * Held as a long and never converted or formatted here.
     */
    private long createTime;
    private PersonInfoBean userInfo; // lazy: the author, never null

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * The same type is reused for mentioned entries, so each entry has the full field set even if
     * only a few fields are used. The list is created once and kept, so additions made through
     * this getter stay in the bean.
     */
    public ArrayList<DataInfoBean> getAtInfo() {
        if (atInfo == null) {
            atInfo = new ArrayList<>();
        }
        return atInfo;
    }

    public void setAtInfo(ArrayList<DataInfoBean> atInfo) {
        this.atInfo = atInfo;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(String forwardNum) {
        this.forwardNum = forwardNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(int popularizeId) {
        this.popularizeId = popularizeId;
    }

    public String getPopularizeLogo() {
        return popularizeLogo;
    }

    public void setPopularizeLogo(String popularizeLogo) {
        this.popularizeLogo = popularizeLogo;
    }

    public String getPopularizeName() {
        return popularizeName;
    }

    public void setPopularizeName(String popularizeName) {
        this.popularizeName = popularizeName;
    }

    public String getPopularizeUrl() {
        return popularizeUrl;
    }

    public void setPopularizeUrl(String popularizeUrl) {
        this.popularizeUrl = popularizeUrl;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The new PersonInfoBean is stored, so changes made on it persist. After setUserInfo(null),
     * the next read creates a fresh, empty instance.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

}
