/*
 * Carries one coupon as the server sends it, for a shop's coupons and for the user's own alike,
 * and the getters return fields as stored. The coupon's shop is read through getShopInfo, which
 * creates an empty ShopDetailInfoBean on first read. A coupon sent without shop data therefore
 * still yields a shop, with every field zero or null.
 */
package hzy.app.networklibrary.bean;


/**
 * A coupon of a shop (shopYhqList, lingquYhq) or of the user (userYhqList).
 */
public class ShopYhqListInfo extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int id;
    /**
     * Sent as a field of its own and never checked against getShopInfo().getId(), which is 0 when
     * no shop was sent.
     */
    private int shopId;
    private double money;
    /**
     * A double amount alongside money; this class does not compare the two, so that is left to the
     * caller.
     */
    private double useCondition;
    /**
     * An int flag rather than a boolean, so callers compare it with a number.
     */
    private int isAlreadyReceive;
    private int useType; // 0 外卖, 1 跑腿, else 代驾
    private int status; // 1 usable, 2 used, else expired
    /**
     * Start and end are long values here, unlike the text hours in ShopDetailInfoBean.
     */
    private long startTime;
    private long endTime;
    private String description;
    private ShopDetailInfoBean shopInfo; // lazy

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(double useCondition) {
        this.useCondition = useCondition;
    }

    public int getIsAlreadyReceive() {
        return isAlreadyReceive;
    }

    public void setIsAlreadyReceive(int isAlreadyReceive) {
        this.isAlreadyReceive = isAlreadyReceive;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Never returns null: a missing shop becomes an empty ShopDetailInfoBean that is kept in the
     * field and returned again on later reads.
     */
    public ShopDetailInfoBean getShopInfo() {
        if (shopInfo == null) {
            shopInfo = new ShopDetailInfoBean();
        }
        return shopInfo;
    }

    public void setShopInfo(ShopDetailInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

}
