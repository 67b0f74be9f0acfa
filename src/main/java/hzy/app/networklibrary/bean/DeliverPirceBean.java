/*
 * Carries just two numbers read from the server. Both are primitives, so a missing key reads as 0.
 */
package hzy.app.networklibrary.bean;


/**
 * Delivery fee and distance for an address (getDeliverPrice).
 */
public class DeliverPirceBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private double money;
    private double distance;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

}
