/*
 * Holds one rule as two amounts. With useCondition 30 and reducePrice 5, an order of 40 would come
 * to 35. The check and the subtraction are left to the caller.
 */
package hzy.app.networklibrary.bean;


/**
 * A full-reduction rule of a shop: from useCondition on, reducePrice off.
 */
public class ManjianInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int id;
    private int shopId;
    private double useCondition;
    private double reducePrice;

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

    public double getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(double useCondition) {
        this.useCondition = useCondition;
    }

    public double getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(double reducePrice) {
        this.reducePrice = reducePrice;
    }

}
