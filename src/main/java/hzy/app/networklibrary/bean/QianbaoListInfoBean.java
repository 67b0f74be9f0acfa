/*
 * A plain data holder for one wallet entry, filled from server data and read by the wallet list.
 * It only stores and returns values, with no checks and no derived fields.
 */
package hzy.app.networklibrary.bean;


/**
 * A row of the wallet list (qianbaoList): money with its sign, and the order or withdrawal it belongs to.
 */
public class QianbaoListInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int id;
    private String description;
    private double money;
    private long createTime;
    /**
     * The order id is kept as text rather than as a number, so it is shown or compared exactly as
     * the server sends it.
     */
    private String orderId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
