/*
 * Holds one decoded server answer with no logic of its own: status, msg and data are only stored
 * and returned, and the type parameter T decides what data holds for each request.
 */
package hzy.app.networklibrary.base;

/**
 * Envelope of every server answer: status (0 or 200 = success, 401 = token expired), the message
 * to show, and the data.
 */
public class BaseResponse<T> {

    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
