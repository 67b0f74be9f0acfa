/*
 * Event object carrying a picked photo path, a string kind and the request code of the picker that
 * produced it.
 */
package hzy.app.networklibrary.basbean;


/**
 * EventBus event of a photo picked (or uploaded) by the photo picker, with the request code of the picker.
 */
public class PhotoSelectEvent {
    private String eventType;
    private String photo;
    /**
     * Starts at 0. Receivers can compare it to their own code so that only the picker they opened
     * reacts.
     */
    private int requestCode;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

}
