/*
 * Event object that names a kind of link as a string and holds the id of the object the link
 * points to.
 */
package hzy.app.networklibrary.basbean;


/**
 * EventBus event of a tapped link in a text (an @name or #topic span): its kind and the object id.
 */
public class ClickLinkTextViewEvent {
    private String eventType;
    private int objectId;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public ClickLinkTextViewEvent() {
    }
    
    /**
     * objectId stays 0 here, so a sender that needs an id sets it afterwards with setObjectId.
     */
    public ClickLinkTextViewEvent(String eventType) {
        this.eventType = eventType;
    }
}
