/*
 * Wraps the server's gift list in one object whose getList never returns null, so a missing or
 * null list appears as an empty one. Each nested GiftListBean is a single gift and can be handled
 * on its own.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

/**
 * Gifts that can be sent in chat; a gift message carries one GiftListBean as JSON.
 */
public class GiftListInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private ArrayList<GiftListBean> list;

    public ArrayList<GiftListBean> getList() {
        // The empty list is stored as well as returned, so gifts added through it stay in this
        // object.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<GiftListBean> list) {
        this.list = list;
    }


    public static class GiftListBean extends hzy.app.networklibrary.basbean.BaseDataBean {
        private int id;
        private String name;
        /**
         * A double kept as sent; a missing key leaves a price of 0.
         */
        private double price;
        private String url;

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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
