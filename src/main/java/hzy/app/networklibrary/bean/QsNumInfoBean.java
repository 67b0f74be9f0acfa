/*
 * Holds the rider count and the rider list as two separate fields, so the count is taken as sent
 * and is never derived from the list's size.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;
import hzy.app.networklibrary.basbean.PersonInfoBean;

/**
 * Riders near a point (qsNumInfo): their number and positions.
 */
public class QsNumInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int horsemanAmount;
    private ArrayList<PersonInfoBean> horsemanList;

    public int getHorsemanAmount() {
        return horsemanAmount;
    }

    public void setHorsemanAmount(int horsemanAmount) {
        this.horsemanAmount = horsemanAmount;
    }

    /**
     * Never returns null: a missing list is replaced by an empty one that is kept in the field, so
     * items added to the returned list stay in this bean.
     */
    public ArrayList<PersonInfoBean> getHorsemanList() {
        if (horsemanList == null) {
            horsemanList = new ArrayList<>();
        }
        return horsemanList;
    }

    public void setHorsemanList(ArrayList<PersonInfoBean> horsemanList) {
        this.horsemanList = horsemanList;
    }

}
