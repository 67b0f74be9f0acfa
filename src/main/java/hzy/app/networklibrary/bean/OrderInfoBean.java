/*
 * Holds one order as read from the server, with every order type sharing one class. Common money,
 * time and code fields sit at the top, followed by detail objects for the take-out, errand and
 * chauffeur parts and by the shop, horsemanInfo and address beans. Nothing here checks which of
 * these parts an answer fills. Each getter of a nested object or list creates and stores an empty
 * one on first call, so a chain such as getOrderTakeOutDetail().getDeliveryPrice() reads 0 instead
 * of failing. A non-null result therefore does not prove the server sent that part, so branch on
 * type first.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;
import hzy.app.networklibrary.basbean.AddressListBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;

/**
 * An order (orderList, orderInfo) of any type: 0 take-out, 2 errand, 3 chauffeur, 4 hotel, 5 car wash. The nested parts are never null.
 */
public class OrderInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    /**
     * A String, so compare it with equals rather than ==.
     */
    private String id; // 16-char order number
    /**
     * The class never reads type itself, and every detail getter answers for any type. Choosing
     * which detail holds real data is left to the caller.
     */
    private int type;
    /**
     * status, isComment, isRefund, paymentType and paymentStatus are raw int codes with no meaning
     * given here, and each reads 0 when the key is missing.
     */
    private int status;
    private int isComment;
    private int isRefund;
    private int paymentType;
    private int paymentStatus;
    /**
     * No method here derives one amount from another. A figure such as orderSum less discountSum
     * and couponSum (50 - 5 - 3 = 42) is left to the caller.
     */
    private double orderSum;
    private double actualPaymentSum;
    private double discountSum;
    private double couponSum;
    /**
     * refundPrice stays 0 unless the server sends it, whatever value isRefund holds.
     */
    private double refundPrice;
    /**
     * createTime and endTime are raw longs with no conversion, and 0 means the key was absent.
     */
    private long createTime;
    private long endTime;
    private String buyerRemark;
    private int shopId;
    /**
     * An Integer, so it is null when the answer has no coupon id, and unboxing it into an int
     * without a check throws NullPointerException.
     */
    private Integer userCouponId;
    private String userCouponName;
    private String goodsCategoryName;
    private String goodsWorthName;
    /**
     * shopInfo and the beans below start null and are filled either by Gson from the answer or by
     * their own getter on first call.
     */
    private ShopDetailInfoBean shopInfo; // lazy
    /**
     * horsemanInfo reuses PersonInfoBean. When the answer has none, the getter hands back a new
     * PersonInfoBean.
     */
    private PersonInfoBean horsemanInfo; // lazy
    /**
     * Both addresses use AddressListBean. Each getter creates its own new instance when missing,
     * so an order with only one address still returns an object for the other.
     */
    private AddressListBean orderReceiverAddressInfo; // lazy
    private AddressListBean orderTakeAddrInfo; // lazy
    /**
     * When the answer lacks one of these three details, its getter returns a new one whose numbers
     * read 0 and whose texts are null.
     */
    private OrderTakeOutDetail orderTakeOutDetail; // lazy
    private OrderRunErrandDetail orderRunErrandDetail; // lazy
    private OrderReplaceDriveDetail orderReplaceDriveDetail; // lazy
    /**
     * goodsList and priceList both hold GoodInfoBean. As in CarInfoBean, priceList carries fee
     * rows, not goods.
     */
    private ArrayList<GoodInfoBean> goodsList;
    private ArrayList<GoodInfoBean> priceList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public double getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(double orderSum) {
        this.orderSum = orderSum;
    }

    public double getActualPaymentSum() {
        return actualPaymentSum;
    }

    public void setActualPaymentSum(double actualPaymentSum) {
        this.actualPaymentSum = actualPaymentSum;
    }

    public double getDiscountSum() {
        return discountSum;
    }

    public void setDiscountSum(double discountSum) {
        this.discountSum = discountSum;
    }

    public double getCouponSum() {
        return couponSum;
    }

    public void setCouponSum(double couponSum) {
        this.couponSum = couponSum;
    }

    public double getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(double refundPrice) {
        this.refundPrice = refundPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public Integer getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(Integer userCouponId) {
        this.userCouponId = userCouponId;
    }

    public String getUserCouponName() {
        return userCouponName;
    }

    public void setUserCouponName(String userCouponName) {
        this.userCouponName = userCouponName;
    }

    public String getGoodsCategoryName() {
        return goodsCategoryName;
    }

    public void setGoodsCategoryName(String goodsCategoryName) {
        this.goodsCategoryName = goodsCategoryName;
    }

    public String getGoodsWorthName() {
        return goodsWorthName;
    }

    public void setGoodsWorthName(String goodsWorthName) {
        this.goodsWorthName = goodsWorthName;
    }

    public ShopDetailInfoBean getShopInfo() {
        // The empty bean is kept, so setters called on the returned object change this order.
        // setShopInfo(null) clears it until the next get.
        if (shopInfo == null) {
            shopInfo = new ShopDetailInfoBean();
        }
        return shopInfo;
    }

    public void setShopInfo(ShopDetailInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public PersonInfoBean getHorsemanInfo() {
        // The new PersonInfoBean is stored, so repeated calls return the same object.
        if (horsemanInfo == null) {
            horsemanInfo = new PersonInfoBean();
        }
        return horsemanInfo;
    }

    public void setHorsemanInfo(PersonInfoBean horsemanInfo) {
        this.horsemanInfo = horsemanInfo;
    }

    public AddressListBean getOrderReceiverAddressInfo() {
        if (orderReceiverAddressInfo == null) {
            orderReceiverAddressInfo = new AddressListBean();
        }
        return orderReceiverAddressInfo;
    }

    public void setOrderReceiverAddressInfo(AddressListBean orderReceiverAddressInfo) {
        this.orderReceiverAddressInfo = orderReceiverAddressInfo;
    }

    public AddressListBean getOrderTakeAddrInfo() {
        // This field is separate from the receiver address, so the two getters never share one
        // instance.
        if (orderTakeAddrInfo == null) {
            orderTakeAddrInfo = new AddressListBean();
        }
        return orderTakeAddrInfo;
    }

    public void setOrderTakeAddrInfo(AddressListBean orderTakeAddrInfo) {
        this.orderTakeAddrInfo = orderTakeAddrInfo;
    }

    public OrderTakeOutDetail getOrderTakeOutDetail() {
        // This works for any type: if the answer has no orderTakeOutDetail key, the getter returns
        // a new one with deliveryPrice 0.0.
        if (orderTakeOutDetail == null) {
            orderTakeOutDetail = new OrderTakeOutDetail();
        }
        return orderTakeOutDetail;
    }

    public void setOrderTakeOutDetail(OrderTakeOutDetail orderTakeOutDetail) {
        this.orderTakeOutDetail = orderTakeOutDetail;
    }

    public OrderRunErrandDetail getOrderRunErrandDetail() {
        if (orderRunErrandDetail == null) {
            orderRunErrandDetail = new OrderRunErrandDetail();
        }
        return orderRunErrandDetail;
    }

    public void setOrderRunErrandDetail(OrderRunErrandDetail orderRunErrandDetail) {
        this.orderRunErrandDetail = orderRunErrandDetail;
    }

    public OrderReplaceDriveDetail getOrderReplaceDriveDetail() {
        if (orderReplaceDriveDetail == null) {
            orderReplaceDriveDetail = new OrderReplaceDriveDetail();
        }
        return orderReplaceDriveDetail;
    }

    public void setOrderReplaceDriveDetail(OrderReplaceDriveDetail orderReplaceDriveDetail) {
        this.orderReplaceDriveDetail = orderReplaceDriveDetail;
    }

    public ArrayList<GoodInfoBean> getGoodsList() {
        // The same lazy list as in CarInfoBean. Adding to the returned list changes this order's
        // goods.
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    public ArrayList<GoodInfoBean> getPriceList() {
        // Fee rows follow the same rule and are never null after this call.
        if (priceList == null) {
            priceList = new ArrayList<>();
        }
        return priceList;
    }

    public void setPriceList(ArrayList<GoodInfoBean> priceList) {
        this.priceList = priceList;
    }


    /**
     * Here the delivery values are numbers, while AddCarInfo.OrderDetail takes the same names as
     * text. A value read here must be turned into a string before reuse there, for example 3.5
     * into "3.5".
     */
    public static class OrderTakeOutDetail {
        private double deliveryDistance;
        /**
         * An int, unlike CarInfoBean's double duration, so Gson fails on a fractional value such
         * as 12.5 for this field.
         */
        private int deliveryDuration;
        private double deliveryPrice;
        private double packagePrice;

        public double getDeliveryDistance() {
            return deliveryDistance;
        }

        public void setDeliveryDistance(double deliveryDistance) {
            this.deliveryDistance = deliveryDistance;
        }

        public int getDeliveryDuration() {
            return deliveryDuration;
        }

        public void setDeliveryDuration(int deliveryDuration) {
            this.deliveryDuration = deliveryDuration;
        }

        public double getDeliveryPrice() {
            return deliveryPrice;
        }

        public void setDeliveryPrice(double deliveryPrice) {
            this.deliveryPrice = deliveryPrice;
        }

        public double getPackagePrice() {
            return packagePrice;
        }

        public void setPackagePrice(double packagePrice) {
            this.packagePrice = packagePrice;
        }

    }

    /**
     * The errand fee parts are separate fields, and nothing here adds them. Base 8 plus weight 2,
     * distance 3, night 1 and floor 0 make 14 only if the caller sums them.
     */
    public static class OrderRunErrandDetail {
        /**
         * The detail's own code, apart from the order's type field, so the two must not be mixed.
         */
        private int type;
        private String goodsInfo;
        /**
         * A single String, not a list, so any splitting into several pictures is left to the
         * caller.
         */
        private String takeGoodsPics;
        private double goodsPrice;
        /**
         * A raw code of its own, separate from the order's paymentStatus.
         */
        private int goodsPaymentStatus;
        private String pickUpCode;
        private double gratuity;
        private double baseDeliveryPrice;
        private double weightSurcharge;
        private double distanceSurcharge;
        private double nightSurcharge;
        private double floorSurcharge;
        /**
         * predictGoodsPrice sits beside goodsPrice. Both are kept as sent and read 0 when absent.
         */
        private double predictGoodsPrice;
        private String purchasingAgentAddr;
        /**
         * A raw int code that goes with purchasingAgentAddr, with no meaning given here.
         */
        private int purchasingAgentAddrType;
        /**
         * A raw long like createTime, with 0 when absent.
         */
        private long takeTime;
        private double weight;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(String goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public String getTakeGoodsPics() {
            return takeGoodsPics;
        }

        public void setTakeGoodsPics(String takeGoodsPics) {
            this.takeGoodsPics = takeGoodsPics;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public int getGoodsPaymentStatus() {
            return goodsPaymentStatus;
        }

        public void setGoodsPaymentStatus(int goodsPaymentStatus) {
            this.goodsPaymentStatus = goodsPaymentStatus;
        }

        public String getPickUpCode() {
            return pickUpCode;
        }

        public void setPickUpCode(String pickUpCode) {
            this.pickUpCode = pickUpCode;
        }

        public double getGratuity() {
            return gratuity;
        }

        public void setGratuity(double gratuity) {
            this.gratuity = gratuity;
        }

        public double getBaseDeliveryPrice() {
            return baseDeliveryPrice;
        }

        public void setBaseDeliveryPrice(double baseDeliveryPrice) {
            this.baseDeliveryPrice = baseDeliveryPrice;
        }

        public double getWeightSurcharge() {
            return weightSurcharge;
        }

        public void setWeightSurcharge(double weightSurcharge) {
            this.weightSurcharge = weightSurcharge;
        }

        public double getDistanceSurcharge() {
            return distanceSurcharge;
        }

        public void setDistanceSurcharge(double distanceSurcharge) {
            this.distanceSurcharge = distanceSurcharge;
        }

        public double getNightSurcharge() {
            return nightSurcharge;
        }

        public void setNightSurcharge(double nightSurcharge) {
            this.nightSurcharge = nightSurcharge;
        }

        public double getFloorSurcharge() {
            return floorSurcharge;
        }

        public void setFloorSurcharge(double floorSurcharge) {
            this.floorSurcharge = floorSurcharge;
        }

        public double getPredictGoodsPrice() {
            return predictGoodsPrice;
        }

        public void setPredictGoodsPrice(double predictGoodsPrice) {
            this.predictGoodsPrice = predictGoodsPrice;
        }

        public String getPurchasingAgentAddr() {
            return purchasingAgentAddr;
        }

        public void setPurchasingAgentAddr(String purchasingAgentAddr) {
            this.purchasingAgentAddr = purchasingAgentAddr;
        }

        public int getPurchasingAgentAddrType() {
            return purchasingAgentAddrType;
        }

        public void setPurchasingAgentAddrType(int purchasingAgentAddrType) {
            this.purchasingAgentAddrType = purchasingAgentAddrType;
        }

        public long getTakeTime() {
            return takeTime;
        }

        public void setTakeTime(long takeTime) {
            this.takeTime = takeTime;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

    }

    /**
     * Chauffeur trip data: two texts and a lat/lon pair for each end of the trip, a contact name
     * and phone, car model and number, and distance.
     */
    public static class OrderReplaceDriveDetail {
        /**
         * Each end has two texts, such as startAddr and startLocationAddr. Its coordinates are
         * doubles, so missing ones read 0,0.
         */
        private String startAddr;
        private String endAddr;
        private String startLocationAddr;
        private String endLocationAddr;
        private double startLat;
        private double startLon;
        private double endLat;
        private double endLon;
        /**
         * name and tel are plain text, and the phone's format is not checked.
         */
        private String name;
        private String tel;
        private String carModel;
        private String carNo;
        /**
         * A double kept as sent, not computed from the coordinates here.
         */
        private double distance;

        public String getStartAddr() {
            return startAddr;
        }

        public void setStartAddr(String startAddr) {
            this.startAddr = startAddr;
        }

        public String getEndAddr() {
            return endAddr;
        }

        public void setEndAddr(String endAddr) {
            this.endAddr = endAddr;
        }

        public String getStartLocationAddr() {
            return startLocationAddr;
        }

        public void setStartLocationAddr(String startLocationAddr) {
            this.startLocationAddr = startLocationAddr;
        }

        public String getEndLocationAddr() {
            return endLocationAddr;
        }

        public void setEndLocationAddr(String endLocationAddr) {
            this.endLocationAddr = endLocationAddr;
        }

        public double getStartLat() {
            return startLat;
        }

        public void setStartLat(double startLat) {
            this.startLat = startLat;
        }

        public double getStartLon() {
            return startLon;
        }

        public void setStartLon(double startLon) {
            this.startLon = startLon;
        }

        public double getEndLat() {
            return endLat;
        }

        public void setEndLat(double endLat) {
            this.endLat = endLat;
        }

        public double getEndLon() {
            return endLon;
        }

        public void setEndLon(double endLon) {
            this.endLon = endLon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

    }
}
