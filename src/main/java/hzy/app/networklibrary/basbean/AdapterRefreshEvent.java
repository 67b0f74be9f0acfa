/*
 * Bundles what a list adapter needs to refresh one item after a user action: the affected data,
 * result and person beans, a photo list, an operation direction and target id, and optional
 * TextView and ImageView references. The bean and photo-list getters create an empty instance when
 * the field is null, so readers can chain calls without null checks. The views and eventType come
 * back exactly as stored, possibly null. Nothing checks which fields are set for which event.
 */
package hzy.app.networklibrary.basbean;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

//adapter界面刷新事件
public class AdapterRefreshEvent {
    /**
     * The event codes run 1 to 10 with no gaps. They are plain int constants, not an enum, so any
     * int compares against them and nothing here rejects an unknown code.
     */
    public static final int LIKE_EVENT_TYPE = 1;  //点赞事件
    public static final int CARE_EVENT_TYPE = 2;  //关注事件
    public static final int COMMENT_EVENT_TYPE = 3;  //评论事件
    public static final int DELETE_EVENT_TYPE = 4;  //删除事件
    public static final int COLLECT_EVENT_TYPE = 5;  //收藏事件
    public static final int PINGBI_EVENT_TYPE = 6;  //屏蔽事件
    public static final int ADD_ATTR_EVENT = 7;  //增加属性
    public static final int ADD_SPEC_EVENT = 8;  //增加规格
    public static final int ADD_STOCK_PRICE_EVENT = 9;  //增加库存价格
    public static final int ADD_ATTR_SPEC_EVENT = 10;  //增加属性规格


    private DataInfoBean dataInfoBean;
    private ResultBean resultBean;
    private String eventType;
    /**
     * An unset field is 0, which by this comment's convention reads as a decrease, so an increase
     * has to set 1 explicitly.
     */
    private int operateType;  //0-减, 1-增
    private int operateId;
    /**
     * The views are held directly and have no fallback, so getTextView and getImageView return
     * null when nothing was set.
     */
    private TextView textView;
    private ImageView imageView;
    private PersonInfoBean personInfoBean;
    private ArrayList<KindInfoBean> photoList;

    public PersonInfoBean getPersonInfoBean() {
        if (personInfoBean == null) {
            personInfoBean = new PersonInfoBean();
        }
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }


    public DataInfoBean getDataInfoBean() {
        if (dataInfoBean == null) {
            dataInfoBean = new DataInfoBean();
        }
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public ResultBean getResultBean() {
        if (resultBean == null) {
            resultBean = new ResultBean();
        }
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public ArrayList<KindInfoBean> getPhotoList() {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        return photoList;
    }

    public void setPhotoList(ArrayList<KindInfoBean> photoList) {
        this.photoList = photoList;
    }
}
