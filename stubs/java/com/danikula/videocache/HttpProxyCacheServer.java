// Stand-in for AndroidVideoCache 2.7 (not served by Maven): the members this app calls.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

/**
 * The cache lookup of the video cache: a url whose file is complete in the cache directory is
 * served from that file (a file:// url); any other url is used as it is (no local proxy runs).
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(File cacheRoot, FileNameGenerator fileNameGenerator) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
    }

    /** The cached file's url when the cache holds the whole file, else the url itself. */
    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        // An uncached url comes back as it is; AndroidVideoCache instead returns a local proxy url
        // that streams the video and fills the cache.
        return url;
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).exists();
    }

    private File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    /**
     * An empty body here; in AndroidVideoCache it stops the local proxy server.
     */
    public void shutdown() {
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, fileNameGenerator);
        }
    }
}
