/*
 * General-purpose item for kinds, banners and menus: an id and display names, a picture given
 * either as a string or as an int resource, type and advert codes, a jump target made of a type
 * code, an id and four strings, a free value string and a coordinate pair. Every accessor only
 * reads or writes its field. The same class serves both data received and rows built locally, so
 * any subset of fields may be filled.
 */
package hzy.app.networklibrary.basbean;


/**
 * Generic kind/banner/menu item (bannerList, kindList, hotSearchList, getDataDict) and local menu rows.
 */
public class KindInfoBean extends BaseDataBean {
    private int id;
    private String name;
    private String nameTitle;
    private String url;
    private String img;
    /**
     * An int, so a row built locally can point at a packaged drawable instead of img. It reads 0
     * when unset, which is never a valid Android resource id.
     */
    private int imgResources;
    private int type;
    private int isAdvert;
    /**
     * The jump target is split across one int type code, one int id and four strings. Nothing here
     * checks that they agree; a reader picks the fields that fit skipType.
     */
    private int skipType;
    private int skipId;
    private String skipHtml;
    private String skipName;
    private String skipUrl;
    private String skipWord;
    /**
     * A free string with no parsing; numeric or coded content stays text.
     */
    private String value;
    /**
     * Primitive doubles, so items without a position read 0.0, the same as elsewhere in these
     * beans.
     */
    private double lat;
    private double lon;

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

    public String getNameTitle() {
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public int getSkipId() {
        return skipId;
    }

    public void setSkipId(int skipId) {
        this.skipId = skipId;
    }

    public String getSkipHtml() {
        return skipHtml;
    }

    public void setSkipHtml(String skipHtml) {
        this.skipHtml = skipHtml;
    }

    public String getSkipName() {
        return skipName;
    }

    public void setSkipName(String skipName) {
        this.skipName = skipName;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getSkipWord() {
        return skipWord;
    }

    public void setSkipWord(String skipWord) {
        this.skipWord = skipWord;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

}
