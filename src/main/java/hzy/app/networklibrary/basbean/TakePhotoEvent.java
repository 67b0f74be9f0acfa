/*
 * Event object that carries the file path of a photo. The path can be given at construction or set
 * later.
 */
package hzy.app.networklibrary.basbean;


/**
 * EventBus event of a photo taken by the camera screen.
 */
public class TakePhotoEvent {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public TakePhotoEvent() {
    }
    
    public TakePhotoEvent(String path) {
        this.path = path;
    }
}
