// Stand-in for PictureSelector 2.x (old LuckSiege API, not served by Maven): the members this app calls.
package cn.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import cn.luck.picture.lib.config.PictureMimeType;
import cn.luck.picture.lib.entity.LocalMedia;

/**
 * Opens the system picker (ACTION_GET_CONTENT) for a result, and reads the picked items back
 * from the returned Intent.
 */
public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The items of a picker result: the Intent's clip data, else its data uri. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(toMedia(uri, data.getType()));
                }
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData(), data.getType()));
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri, String intentType) {
        String path = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? uri.getPath() : uri.toString();
        String type = URLConnection.guessContentTypeFromName(path);
        if (type == null) {
            type = intentType != null && !intentType.contains("*") ? intentType : "image/jpeg";
        }
        return new LocalMedia(path, type);
    }

    /** The picker options; only the media type and the single/multiple choice reach the system picker. */
    public static final class PictureSelectionModel {
        private final PictureSelector selector;
        private final int mimeType;
        private int maxSelectNum = 9;
        private int selectionMode = 2;

        PictureSelectionModel(PictureSelector selector, int mimeType) {
            this.selector = selector;
            this.mimeType = mimeType;
        }

        public PictureSelectionModel theme(int themeStyleId) {
            return this;
        }

        public PictureSelectionModel maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public PictureSelectionModel minSelectNum(int minSelectNum) {
            return this;
        }

        public PictureSelectionModel previewImage(boolean enable) {
            return this;
        }

        public PictureSelectionModel previewVideo(boolean enable) {
            return this;
        }

        public PictureSelectionModel imageSpanCount(int count) {
            return this;
        }

        public PictureSelectionModel selectionMode(int mode) {
            this.selectionMode = mode;
            return this;
        }

        public PictureSelectionModel isCamera(boolean enable) {
            return this;
        }

        public PictureSelectionModel isGif(boolean enable) {
            return this;
        }

        public PictureSelectionModel isZoomAnim(boolean enable) {
            return this;
        }

        public PictureSelectionModel enableCrop(boolean enable) {
            return this;
        }

        public PictureSelectionModel compress(boolean enable) {
            return this;
        }

        public PictureSelectionModel synOrAsy(boolean enable) {
            return this;
        }

        public PictureSelectionModel videoMaxSize(int size) {
            return this;
        }

        public PictureSelectionModel minimumCompressSize(int size) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeType == PictureMimeType.TYPE_IMAGE) {
                intent.setType("image/*");
            } else if (mimeType == PictureMimeType.TYPE_VIDEO) {
                intent.setType("video/*");
            } else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            // maxSelectNum only switches multiple choice on or off. The system picker sets no
            // upper limit, unlike the library's gallery, which stops at maxSelectNum.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                    selectionMode != 1 && maxSelectNum > 1);
            selector.startForResult(intent, requestCode);
        }
    }
}
