/*
 * Event object with only a string type, used as a signal. Receivers can branch on the type.
 */
package hzy.app.networklibrary.basbean;


/**
 * EventBus event asking the pages that show the user's profile or wallet to reload it.
 */
public class UpdateUserInfoEvent {
    private String eventType;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Leaves eventType null, so receivers that compare it get no match.
     */
    public UpdateUserInfoEvent() {
    }
    
    public UpdateUserInfoEvent(String eventType) {
        this.eventType = eventType;
    }
}
