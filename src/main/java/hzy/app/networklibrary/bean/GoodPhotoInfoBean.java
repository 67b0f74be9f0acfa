/*
 * Holds one photo row, tied to its goods item by goodsId. photo and url are two separate text
 * fields, and both ids are primitives that read 0 when missing.
 */
package hzy.app.networklibrary.bean;


/**
 * A photo of a goods item.
 */
public class GoodPhotoInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    private int id;
    private int goodsId;
    private String photo;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
