/*
 * Describes one option in a share or action menu: a label, an int action code and an int image
 * reference, with constants naming the action codes.
 */
package hzy.app.networklibrary.basbean;

public class ShareBean {
    /**
     * Codes run 1 to 21, then jump to 40 and 60, so they cannot serve as contiguous indexes.
     * TYPE_FRIEND (18) and TYPE_HAOYOU (20) carry the same label but are different codes.
     */
    public static final int TYPE_FRIEND_QUANNEI = 1;  //好友圈内
    public static final int TYPE_PENGYOUQUAN = 2;  //朋友圈
    public static final int TYPE_WEIXINHAOYOU = 3;  //微信好友
    public static final int TYPE_QQ_ZONE = 4;  //qq空间
    public static final int TYPE_WEIBO = 5;  //微博
    public static final int TYPE_SHOUCANG = 6;  //收藏
    public static final int TYPE_SAVE = 7;  //保存
    public static final int TYPE_COPY_URL = 8;  //复制链接
    public static final int TYPE_ZHUANFA = 9;  //转发
    public static final int TYPE_BUGANXINGQU = 10;  //不感兴趣
    public static final int TYPE_FASIXIN = 11;  //发私信
    public static final int TYPE_JUBAO = 12;  //举报
    public static final int TYPE_LAHEI = 13;  //拉黑
    public static final int TYPE_DELETE = 14;  //删除
    public static final int TYPE_BIANJI = 15;  //编辑
    public static final int TYPE_ZHIDING = 16;  //置顶
    public static final int TYPE_PINGBI= 17;  //屏蔽
    public static final int TYPE_FRIEND= 18;  //好友
    public static final int TYPE_OPEN_URL= 19;  //打开链接
    public static final int TYPE_HAOYOU= 20;  //好友
    public static final int TYPE_ALL_HAOYOU= 21;  //全部好友
    public static final int TYPE_QQ= 40;  //qq
    public static final int TYPE_CARE= 60;  //关注



    private String text;
    /**
     * Nothing ties type to the constants above: any int is stored, and an unset type reads 0,
     * which matches none of them.
     */
    private int type;
    private int imgResource;

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getText() {

        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
