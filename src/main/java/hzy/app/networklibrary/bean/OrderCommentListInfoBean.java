/*
 * Holds one comment row from the server. It joins the buyer's side (nickname, head icon, score,
 * text, url) with the shop's side (name, logo, reply) and the order it belongs to. All fields are
 * plain stored values. The ids other than orderId are ints, and the two times are longs, so a key
 * the server leaves out reads as 0.
 */
package hzy.app.networklibrary.bean;


/**
 * A comment on a shop (commentList) with the shop's reply; totalComment is the count shown with the score.
 */
public class OrderCommentListInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int id;
    /**
     * orderId is text while shopId is an int, matching OrderInfoBean, whose id is also a String.
     */
    private String orderId;
    private int shopId;
    private String shopName;
    private String shopLogo;
    private String userNickname;
    private String userHeadIcon;
    /**
     * A double, so a score such as 4.5 fits without rounding.
     */
    private double score;
    private String content;
    private String url;
    private String replyContent;
    /**
     * replyTime and createTime are raw longs with no conversion. If the server sends no reply
     * time, replyTime stays 0.
     */
    private long replyTime;
    private long createTime;
    /**
     * The count comes with each row and is separate from the size of the list holding the rows, so
     * a page of 10 rows can still show a total of 57.
     */
    private int totalComment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

}
