/*
 * Plain event holder; the bean stays null until setjPushBean is called.
 */
package hzy.app.jpushlibrary.jpush;

/**
 * 收到推送后发出的 EventBus 事件, 带推送的附加字段
 */
public class PushEvent {
    private JPushBean jPushBean;

    public JPushBean getjPushBean() {
        return jPushBean;
    }

    public void setjPushBean(JPushBean jPushBean) {
        this.jPushBean = jPushBean;
    }
}
