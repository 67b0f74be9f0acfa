/*
 * Three totals stored as the server gives them: orderNum is an int count, while orderSum and
 * incomeSum are doubles, so the money totals may carry cents and need formatting before they are
 * shown.
 */
package hzy.app.networklibrary.bean;


/**
 * Order statistics of the user.
 */
public class TongjiInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int orderNum;
    private double orderSum;
    private double incomeSum;

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public double getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(double orderSum) {
        this.orderSum = orderSum;
    }

    public double getIncomeSum() {
        return incomeSum;
    }

    public void setIncomeSum(double incomeSum) {
        this.incomeSum = incomeSum;
    }

}
