// Stand-in for PictureSelector 2.x (old LuckSiege API, not served by Maven): the members this app calls.
package cn.luck.picture.lib.config;

/** Selection modes. */
public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int SINGLE = 1;

    private PictureConfig() {
    }
}
