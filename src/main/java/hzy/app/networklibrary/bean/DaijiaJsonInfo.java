/*
 * Plain data holder for an order involving a customer's car: plate, transmission type, start and
 * end addresses with coordinates and detail text, the customer's name and phone, and price parts
 * (starting price, distance surcharge, tip). The class only stores values. Nothing computes a
 * total or checks that fields agree, so callers must fill every field they need.
 */
package hzy.app.networklibrary.bean;

public class DaijiaJsonInfo {
    /**
     * carNo : 车牌号
     * carModel : 车型(1:手动档|2:自动挡)
     * distanceSurcharge : 超出距离价格
     * endAddr : 终点地址
     * endLat : 终点地址-纬度
     * endLocationAddr : 终点地址详情
     * endLon : 终点地址-经度
     * gratuity : 小费
     * name : 顾客姓名
     * startAddr : 起点地址
     * startLat : 起点地址-纬度
     * startLocationAddr : 详情起点地址
     * startLon : 起点地址-经度
     * startingPrice : 起步价
     * tel : 顾客电话
     */

    private String carNo;
    /**
     * This is a String, while the doc above lists the values as 1 for manual and 2 for automatic.
     * Compare it against "1" and "2", not against ints.
     */
    private String carModel;
    /**
     * Money values are doubles with no rounding here. Any sum of starting price, distance
     * surcharge and gratuity is computed outside this class.
     */
    private double distanceSurcharge;
    private String endAddr;
    /**
     * Coordinates are primitive doubles that default to 0.0. An unset end or start point reads as
     * latitude 0, longitude 0, not null.
     */
    private double endLat;
    /**
     * The detail address is stored separately from endAddr. The two strings are never merged or
     * checked against each other.
     */
    private String endLocationAddr;
    private double endLon;
    private double gratuity;
    private String name;
    private String startAddr;
    private double startLat;
    private String startLocationAddr;
    private double startLon;
    private double startingPrice;
    /**
     * Phone number kept as a String, so leading zeros and a plus sign survive.
     */
    private String tel;


    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public double getDistanceSurcharge() {
        return distanceSurcharge;
    }

    public void setDistanceSurcharge(double distanceSurcharge) {
        this.distanceSurcharge = distanceSurcharge;
    }

    public void setGratuity(double gratuity) {
        this.gratuity = gratuity;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public String getEndLocationAddr() {
        return endLocationAddr;
    }

    public void setEndLocationAddr(String endLocationAddr) {
        this.endLocationAddr = endLocationAddr;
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

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public String getStartLocationAddr() {
        return startLocationAddr;
    }

    public void setStartLocationAddr(String startLocationAddr) {
        this.startLocationAddr = startLocationAddr;
    }

    public double getStartLon() {
        return startLon;
    }

    /**
     * Plain assignment with no range check. A value outside -180 to 180 is stored as given.
     */
    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public double getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(double startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getTel() {
        return tel;
    }

    /**
     * Stored as given, with no format check on the phone number.
     */
    public void setTel(String tel) {
        this.tel = tel;
    }
}
