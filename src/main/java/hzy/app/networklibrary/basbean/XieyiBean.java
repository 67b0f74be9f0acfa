/*
 * Holder for server text plus an int show flag.
 */
package hzy.app.networklibrary.basbean;


/**
 * Text page from the server (getXieyi, getTiwen): the content and whether to show it.
 */
public class XieyiBean extends BaseDataBean {
    private String content;
    /**
     * An int, not a boolean; the bean does not interpret its values.
     */
    private int isShow;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

}
