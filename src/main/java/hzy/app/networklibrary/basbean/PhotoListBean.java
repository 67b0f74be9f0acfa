/*
 * One grid cell of a picker: an id, two flags and separate photo and video paths. A cell may be
 * the add placeholder, a photo or a video.
 */
package hzy.app.networklibrary.basbean;


/**
 * One cell of the photo picker grid: a photo or video path, or the "add" placeholder.
 */
public class PhotoListBean extends BaseDataBean {
    private int id;
    private boolean isAdd;
    private boolean isVideo;
    /**
     * The two paths are independent fields. A video cell can carry a photo path too, and nothing
     * here derives one from the other.
     */
    private String photoPath;
    private String videoPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The boolean accessors are isAdd/setAdd and isVideo/setVideo, so bean-style tools see
     * properties named add and video rather than isAdd and isVideo.
     */
    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

}
