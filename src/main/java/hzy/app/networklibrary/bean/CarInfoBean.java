/*
 * Describes one shop's cart as read from the server: shop data, fee and coupon figures, and two
 * GoodInfoBean lists, one of goods and one of fee rows. The numeric fields are primitives, so a
 * key missing from the JSON reads as 0, and so do codes such as status or isBetweenRange. The list
 * getters never return null and hand back the stored list, so changes made to it stay in the bean.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

/**
 * Cart of one shop (carList): the shop's fees and the goods in the cart; priceList holds the fee rows shown under it.
 */
public class CarInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int id; // the shop id
    private String name;
    private String logo;
    private int status;
    private int isBetweenRange;
    /**
     * packagePrice sits beside money and discountPrice. No method here adds them up, so any cart
     * total is left to the caller.
     */
    private double packagePrice;
    private double money; // delivery fee
    private double discountPrice;
    /**
     * distance and duration are doubles kept as sent, with 0 when the key is absent.
     */
    private double distance;
    private double duration;
    private double couponSum;
    /**
     * A primitive int, unlike the Integer in AddCarInfo, so an absent coupon reads as 0. Boxing it
     * into AddCarInfo would send 0 instead of leaving the key out.
     */
    private int userCouponId;
    private String userCouponName;
    private String buyerRemark;
    private ArrayList<GoodInfoBean> goodsList;
    private ArrayList<GoodInfoBean> priceList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsBetweenRange() {
        return isBetweenRange;
    }

    public void setIsBetweenRange(int isBetweenRange) {
        this.isBetweenRange = isBetweenRange;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getCouponSum() {
        return couponSum;
    }

    public void setCouponSum(double couponSum) {
        this.couponSum = couponSum;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }

    public String getUserCouponName() {
        return userCouponName;
    }

    public void setUserCouponName(String userCouponName) {
        this.userCouponName = userCouponName;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public ArrayList<GoodInfoBean> getGoodsList() {
        // On a null field the first read stores a new empty list and returns it, so callers can
        // add to it at once and see the added goods on later calls.
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    public ArrayList<GoodInfoBean> getPriceList() {
        // Fee rows use the same lazy rule. A cart answer with no priceList still gives an empty,
        // non-null list.
        if (priceList == null) {
            priceList = new ArrayList<>();
        }
        return priceList;
    }

    public void setPriceList(ArrayList<GoodInfoBean> priceList) {
        this.priceList = priceList;
    }

}
