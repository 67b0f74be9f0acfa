/*
 * Result of a toggle call: an int state and a string named no, both read as set.
 */
package hzy.app.networklibrary.basbean;


/**
 * Answer of the care/collect/like calls: result (non-zero = on) and the new count text.
 */
public class ResultBean extends BaseDataBean {
    private int result;
    /**
     * A string, so it is shown as it is and never parsed here.
     */
    private String no;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

}
