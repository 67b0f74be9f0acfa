/*
 * Carries one shop's data as the server sends it, for shop lists, shop pages and cart groups;
 * setters store values and getters return them with no checks. The four nested members
 * (authentication info and the discount, coupon and goods lists) are created empty on first read.
 * Callers can chain into them without null checks, and changes made to the returned objects stay
 * in this bean. Status and range flags are ints compared with numbers rather than booleans, and
 * prices, fees and distances are doubles.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

/**
 * A shop (shopList, shopInfo, cartByShopId) with its fees, hours, rules and coupons.
 */
public class ShopDetailInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    /**
     * The shop id is an int; ShopYhqListInfo keeps a coupon's shopId as an int too.
     */
    private int id;
    private String name;
    private String logo;
    /**
     * Compared against SHOP_TYPE_SHOP and SHOP_TYPE_STORE, declared near the end of the class; no
     * other values are named here.
     */
    private int type;
    private int status; // 0 休息中
    private int isBetweenRange; // 0 = out of the delivery range
    private double score;
    private int saleNum;
    /**
     * The shop position is sent together with distance; this class does not compute distance from
     * these two values.
     */
    private double lat;
    private double lon;
    private double startPrice;
    private double money; // delivery fee
    /**
     * Kept apart from money; this class sums neither value.
     */
    private double packagePrice;
    private double duration; // minutes
    /**
     * This class sets no unit for distance, while maxDeliveryDistance is in km, so check the unit
     * before comparing the two.
     */
    private double distance;
    private double maxDeliveryDistance; // km
    /**
     * Opening hours arrive as text and are not parsed here, unlike the long start and end times in
     * ShopYhqListInfo.
     */
    private String startTime;
    private String endTime;
    private String notice;
    /**
     * An int flag like status and isBetweenRange rather than a boolean, so callers compare it with
     * a number.
     */
    private int isCollect;
    private String localCity;
    private String address;
    /**
     * The two contact numbers are kept apart, and either stays null when it is never set.
     */
    private String phone;
    private String landline;
    private AuthenticationInfo authenticationInfo; // lazy
    /**
     * Setters store the list passed in without copying it, and getters hand out that same
     * instance, so the caller and the bean share one list.
     */
    private ArrayList<ManjianInfoBean> discountList;
    private ArrayList<ShopYhqListInfo> couponList;
    private ArrayList<GoodInfoBean> goodsList;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getMaxDeliveryDistance() {
        return maxDeliveryDistance;
    }

    public void setMaxDeliveryDistance(double maxDeliveryDistance) {
        this.maxDeliveryDistance = maxDeliveryDistance;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    /**
     * Never returns null: a missing object is replaced by an empty AuthenticationInfo, which is
     * stored and returned again on later reads, so its businessPhoto starts as null.
     */
    public AuthenticationInfo getAuthenticationInfo() {
        if (authenticationInfo == null) {
            authenticationInfo = new AuthenticationInfo();
        }
        return authenticationInfo;
    }

    public void setAuthenticationInfo(AuthenticationInfo authenticationInfo) {
        this.authenticationInfo = authenticationInfo;
    }

    /**
     * Never returns null: a missing list becomes an empty one kept in the field, so adding to the
     * result changes this shop's own list. The coupon and goods getters below work the same way.
     */
    public ArrayList<ManjianInfoBean> getDiscountList() {
        if (discountList == null) {
            discountList = new ArrayList<>();
        }
        return discountList;
    }

    public void setDiscountList(ArrayList<ManjianInfoBean> discountList) {
        this.discountList = discountList;
    }

    public ArrayList<ShopYhqListInfo> getCouponList() {
        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        return couponList;
    }

    public void setCouponList(ArrayList<ShopYhqListInfo> couponList) {
        this.couponList = couponList;
    }

    public ArrayList<GoodInfoBean> getGoodsList() {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    /** Shop types of an order's shop (OrderListAdapter). */
    public static final int SHOP_TYPE_SHOP = 1;
    public static final int SHOP_TYPE_STORE = 2;

    /**
     * Declared static so it can be built without a shop instance, as getAuthenticationInfo does;
     * it holds only the business photo as a string.
     */
    public static class AuthenticationInfo {
        private String businessPhoto;

        public String getBusinessPhoto() {
            return businessPhoto;
        }

        public void setBusinessPhoto(String businessPhoto) {
            this.businessPhoto = businessPhoto;
        }

    }
}
