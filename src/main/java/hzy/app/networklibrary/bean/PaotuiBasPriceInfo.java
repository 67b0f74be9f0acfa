/*
 * Holds a set of delivery price figures: base, distance, weight and night rates, final amounts for
 * floor price, distance, weight and duration, a final total, and the weight and distance they
 * apply to. Each field is a double with a plain getter and setter. No code links the final amounts
 * to the rates, so every value is whatever was set or parsed.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class PaotuiBasPriceInfo extends BaseDataBean {

    /**
     * All figures are primitive doubles that default to 0.0. A missing value cannot be told apart
     * from a real zero.
     */
    private double finalTakeOutFloorPrice;
    private double finalTakeOutDistencePrice;
    private double finalTakeOutWeightPrice;
    private double finalMoney;
    /**
     * Field names, including finalTakeOutDiration and the Distence ones, are the keys a name-based
     * mapper such as Gson reads and writes. Renaming a field changes its expected JSON key.
     */
    private double finalTakeOutDiration;
    private double takeOutBasePrice;
    private double takeOutDistencePrice;
    private double takeOutWeightPrice;
    private double takeOutNightPrice;
    /**
     * Plain double. No unit is fixed anywhere in this class.
     */
    private double weight;
    private double finalTakeOutDistence;

    public double getFinalTakeOutFloorPrice() {
        return finalTakeOutFloorPrice;
    }

    public void setFinalTakeOutFloorPrice(double finalTakeOutFloorPrice) {
        this.finalTakeOutFloorPrice = finalTakeOutFloorPrice;
    }

    public double getFinalTakeOutDistencePrice() {
        return finalTakeOutDistencePrice;
    }

    public void setFinalTakeOutDistencePrice(double finalTakeOutDistencePrice) {
        this.finalTakeOutDistencePrice = finalTakeOutDistencePrice;
    }

    public double getFinalTakeOutWeightPrice() {
        return finalTakeOutWeightPrice;
    }

    public void setFinalTakeOutWeightPrice(double finalTakeOutWeightPrice) {
        this.finalTakeOutWeightPrice = finalTakeOutWeightPrice;
    }

    /**
     * Returns the stored total as is. It is never recomputed from the rate or final fields.
     */
    public double getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(double finalMoney) {
        this.finalMoney = finalMoney;
    }

    public double getFinalTakeOutDiration() {
        return finalTakeOutDiration;
    }

    public void setFinalTakeOutDiration(double finalTakeOutDiration) {
        this.finalTakeOutDiration = finalTakeOutDiration;
    }

    public double getTakeOutBasePrice() {
        return takeOutBasePrice;
    }

    public void setTakeOutBasePrice(double takeOutBasePrice) {
        this.takeOutBasePrice = takeOutBasePrice;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getTakeOutDistencePrice() {
        return takeOutDistencePrice;
    }

    public void setTakeOutDistencePrice(double takeOutDistencePrice) {
        this.takeOutDistencePrice = takeOutDistencePrice;
    }

    public double getFinalTakeOutDistence() {
        return finalTakeOutDistence;
    }

    public void setFinalTakeOutDistence(double finalTakeOutDistence) {
        this.finalTakeOutDistence = finalTakeOutDistence;
    }

    public double getTakeOutWeightPrice() {
        return takeOutWeightPrice;
    }

    public void setTakeOutWeightPrice(double takeOutWeightPrice) {
        this.takeOutWeightPrice = takeOutWeightPrice;
    }

    public double getTakeOutNightPrice() {
        return takeOutNightPrice;
    }

    /**
     * Stored as given, with no check against the other rates.
     */
    public void setTakeOutNightPrice(double takeOutNightPrice) {
        this.takeOutNightPrice = takeOutNightPrice;
    }

}
