/*
 * Collects the fields of an order request. These cover the order type, pickup time and its kind,
 * and sender and receiver address ids. They also cover the purchase address as a name or as
 * coordinates with an area, the goods category, worth, description, weight and estimated price,
 * the customer's name and phone, and price parts: base price, starting distance, distance and
 * weight surcharges, and tip. Each field has a plain getter and setter with no validation. Unset
 * values stay at Java's defaults of 0 for numbers and null for strings.
 */
package hzy.app.networklibrary.bean;

public class PaotuiJsonInfo {
    /**
     * baseDeliveryPrice : 起步价
     * distanceSurcharge :超出距离价格
     * goodsCategoryId : 物品分类ID
     * goodsInfo : 物品信息
     * goodsWorthId :  物品价值ID
     * gratuity :小费
     * name : 顾客姓名
     * orderReceiveAddrId : 收件人地址ID
     * orderTakeAddrId : 寄件人地址ID
     * predictGoodsPrice : 商品预估价格
     * purchasingAgentAddr : 代购地址
     * purchasingAgentAddrType : 代购地址类型（0为名称 1为经纬度）
     * stepFloor : 起步距离
     * takeTime : 取件时间
     * takeTimeType : 取件时间类型（1为即时 2为预约）
     * tel : 顾客电话
     * type :  跑腿类型（1为外卖 2为代买 3为水果 4为蛋糕）
     * weight : 物品重量
     * weightSurcharge :超出重量价格
     */

    private double baseDeliveryPrice;
    /**
     * Money values are doubles. Nothing here sums them or rounds them.
     */
    private double distanceSurcharge;
    /**
     * Category and worth are integer ids, so an unset one reads as 0 rather than null.
     */
    private int goodsCategoryId;
    private String goodsInfo;
    private int goodsWorthId;
    private double gratuity;
    private String name;
    /**
     * Receiver and sender are referenced by address id only, and an unset id reads as 0.
     */
    private int orderReceiveAddrId;
    private int orderTakeAddrId;
    private double predictGoodsPrice;
    private String purchasingAgentAddr;
    /**
     * Per the doc above, 0 means purchasingAgentAddr is a name and 1 means coordinates. 0 is also
     * the default, so an unset type reads as a name.
     */
    private int purchasingAgentAddrType;
    private double stepFloor;
    /**
     * Free text. Nothing checks it against takeTimeType; for example, type 1 with a time set is
     * kept as is.
     */
    private String takeTime;
    private int takeTimeType;
    private String tel;
    /**
     * The doc above lists 1 to 4. The int default 0 is outside that range and is not rejected.
     */
    private int type;
    private double weight;
    private double weightSurcharge;

    /**
     * Coordinates here are Strings, unlike the double coordinates in DaijiaJsonInfo. They keep
     * whatever text was set, and an unset one is null rather than 0.
     */
    private String purchasingAgentLat;
    private String purchasingAgentLon;

    public String getPurchasingAgentLat() {
        return purchasingAgentLat;
    }

    public void setPurchasingAgentLat(String purchasingAgentLat) {
        this.purchasingAgentLat = purchasingAgentLat;
    }

    public String getPurchasingAgentLon() {
        return purchasingAgentLon;
    }

    public void setPurchasingAgentLon(String purchasingAgentLon) {
        this.purchasingAgentLon = purchasingAgentLon;
    }

    /**
     * Stored alongside the purchase address and coordinates, with no check that they agree.
     */
    private  String purchasingAgentArea;

    public String getPurchasingAgentArea() {
        return purchasingAgentArea;
    }

    public void setPurchasingAgentArea(String purchasingAgentArea) {
        this.purchasingAgentArea = purchasingAgentArea;
    }

    public double getStepFloor() {
        return stepFloor;
    }

    /**
     * Plain assignment. A zero or negative starting distance is stored as given.
     */
    public void setStepFloor(double stepFloor) {
        this.stepFloor = stepFloor;
    }

    public double getPredictGoodsPrice() {
        return predictGoodsPrice;
    }

    public void setPredictGoodsPrice(double predictGoodsPrice) {
        this.predictGoodsPrice = predictGoodsPrice;
    }

    public double getBaseDeliveryPrice() {
        return baseDeliveryPrice;
    }

    public void setBaseDeliveryPrice(double baseDeliveryPrice) {
        this.baseDeliveryPrice = baseDeliveryPrice;
    }

    public double getDistanceSurcharge() {
        return distanceSurcharge;
    }

    public void setDistanceSurcharge(double distanceSurcharge) {
        this.distanceSurcharge = distanceSurcharge;
    }

    public int getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(int goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public int getGoodsWorthId() {
        return goodsWorthId;
    }

    public void setGoodsWorthId(int goodsWorthId) {
        this.goodsWorthId = goodsWorthId;
    }

    public double getGratuity() {
        return gratuity;
    }

    public void setGratuity(double gratuity) {
        this.gratuity = gratuity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderReceiveAddrId() {
        return orderReceiveAddrId;
    }

    public void setOrderReceiveAddrId(int orderReceiveAddrId) {
        this.orderReceiveAddrId = orderReceiveAddrId;
    }

    public int getOrderTakeAddrId() {
        return orderTakeAddrId;
    }

    public void setOrderTakeAddrId(int orderTakeAddrId) {
        this.orderTakeAddrId = orderTakeAddrId;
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

    /**
     * Values other than 0 and 1 are stored without complaint.
     */
    public void setPurchasingAgentAddrType(int purchasingAgentAddrType) {
        this.purchasingAgentAddrType = purchasingAgentAddrType;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public int getTakeTimeType() {
        return takeTimeType;
    }

    public void setTakeTimeType(int takeTimeType) {
        this.takeTimeType = takeTimeType;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeightSurcharge() {
        return weightSurcharge;
    }

    /**
     * Stored as given. Zero or negative surcharges are not rejected.
     */
    public void setWeightSurcharge(double weightSurcharge) {
        this.weightSurcharge = weightSurcharge;
    }
}
