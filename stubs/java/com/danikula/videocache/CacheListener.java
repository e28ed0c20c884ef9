// Stand-in for AndroidVideoCache's CacheListener (com.danikula:videocache is not served by Maven Central),
// kept to what the app calls.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
