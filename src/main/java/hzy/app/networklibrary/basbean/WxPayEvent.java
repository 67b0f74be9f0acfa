/*
 * Event object for a payment result: an int error code, the extData string and an int type. It can
 * be built at once or filled through its setters.
 */
package hzy.app.networklibrary.basbean;


/**
 * EventBus event of the WeChat pay result: errCode (0 = paid), the extData the payment was started with, and the pay type.
 */
public class WxPayEvent {
    private int errCode;
    private String extData;
    private int type;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WxPayEvent() {
    }
    
    /**
     * Copies the three values without checking them. The no-argument form leaves errCode 0.
     */
    public WxPayEvent(int errCode, String extData, int type) {
        this.errCode = errCode;
        this.extData = extData;
        this.type = type;
    }
}
