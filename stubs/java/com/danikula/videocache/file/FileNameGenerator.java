// Stand-in for AndroidVideoCache 2.7 (not served by Maven): the members this app calls.
package com.danikula.videocache.file;

/** Names the cache file of a url. */
public interface FileNameGenerator {
    String generate(String url);
}
