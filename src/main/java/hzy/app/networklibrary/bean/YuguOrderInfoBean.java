/*
 * Holds one estimate as three doubles returned by the server; nothing here derives price from
 * distance or duration, so all three are shown as sent.
 */
package hzy.app.networklibrary.bean;


/**
 * Estimate of an errand or chauffeur order: distance (km), duration (minutes) and price.
 */
public class YuguOrderInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private double distance;
    private double duration;
    private double price;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

}
