/*
 * One message-centre row filled from server data, except imgResources, which is an int set on the
 * device. The type note tells system notices from order notices, and the other fields are stored
 * exactly as given, with no logic.
 */
package hzy.app.networklibrary.bean;


/**
 * A row of the message centre (simpleNotifyList): system or order notices with the unread count.
 */
public class SimpleNotifyInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int type; // 0 系统, 1 订单
    private String title;
    private String content;
    /**
     * The unread count is taken as sent; nothing here counts or clears it.
     */
    private int notReadNum;
    private long createTime;
    /**
     * Kept as an int rather than as a link string, so the icon is chosen on the device instead of
     * being loaded from the server.
     */
    private int imgResources;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

}
