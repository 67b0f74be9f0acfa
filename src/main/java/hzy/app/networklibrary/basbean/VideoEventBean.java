/*
 * Event object for a recorded video: the file path, a thumbnail path and an int duration. The
 * three-argument constructor fills them all at once.
 */
package hzy.app.networklibrary.basbean;


/**
 * EventBus event of a video recorded by the camera screen: file, thumbnail and duration in ms.
 */
public class VideoEventBean {
    private String path;
    private String thumbPath;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public VideoEventBean() {
    }
    
    /**
     * The no-argument form leaves both paths null and the duration 0. Receivers that show a length
     * should treat 0 as unknown.
     */
    public VideoEventBean(String path, String thumbPath, int duration) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
    }
}
