/*
 * A plain holder for one withdrawal record, with no logic. The account fields say where the money
 * goes, money says how much, and status and content together describe the outcome. content carries
 * meaning when status falls outside the two named values.
 */
package hzy.app.networklibrary.bean;


/**
 * A withdrawal (tixianDetail): where to, how much, and its state.
 */
public class TixianDetailBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int id;
    private int accountType; // 0 支付宝
    /**
     * account holds the account text, and name holds the holder's name for that account, both
     * stored as sent.
     */
    private String account;
    private String name;
    /**
     * The amount is a double, so it may carry cents and needs formatting before it is shown.
     */
    private double money;
    private long createTime;
    /**
     * Kept apart from createTime, so a record can hold both the time it was made and the time it
     * last changed.
     */
    private long updateTime;
    private int status; // 0 处理中, 1 已到账, else failed
    private String content; // reason of a failure

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
