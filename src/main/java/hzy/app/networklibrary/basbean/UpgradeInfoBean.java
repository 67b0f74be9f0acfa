/*
 * Describes an available update: an int type code, a version string, a download link, notes and a
 * forced flag. Unlike most beans here, it does not extend BaseDataBean, so it has no selection
 * flags and is not Serializable.
 */
package hzy.app.networklibrary.basbean;


/**
 * New app version as the server describes it (JSON inside the getXieyi content): version code, name, apk url, notes, forced.
 */
public class UpgradeInfoBean {
    private int softType;
    /**
     * The version is text, not a number. Any comparison with the installed version has to parse it
     * first.
     */
    private String version;
    private String downloadUrl;
    private String description;
    private boolean isForceUpdating;

    public int getSoftType() {
        return softType;
    }

    public void setSoftType(int softType) {
        this.softType = softType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isForceUpdating() {
        return isForceUpdating;
    }

    /**
     * Accessors are isForceUpdating/setForceUpdating, so bean-style tools see a property named
     * forceUpdating.
     */
    public void setForceUpdating(boolean isForceUpdating) {
        this.isForceUpdating = isForceUpdating;
    }

}
