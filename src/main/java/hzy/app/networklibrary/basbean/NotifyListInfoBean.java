/*
 * One notice item: an id, a title, body text and a creation time, each only read or written.
 */
package hzy.app.networklibrary.basbean;


/**
 * Notice of the notice list (notifyList) shown in the home page ticker.
 */
public class NotifyListInfoBean extends BaseDataBean {
    private int id;
    private String title;
    private String content;
    /**
     * A long kept exactly as it was set; turning it into a displayed date is left to the caller.
     */
    private long createTime;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
