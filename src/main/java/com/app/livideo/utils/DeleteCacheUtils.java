package com.app.livideo.utils;

import java.io.File;
import java.io.IOException;

public class DeleteCacheUtils {

    /**
     * Deletes the given cache entry: a file, or a directory with everything under it. A missing
     * entry is nothing to do; an entry that stays behind is an IOException.
     */
    public static void cleanDirectory(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                cleanDirectory(child);
        }
        if (file.exists() && !file.delete())
            throw new IOException("Could not delete " + file);
    }
}
