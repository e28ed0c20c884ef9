package com.squareup.picasso;

/**
 * The app's own helper in Picasso's package (not part of Picasso): it reaches Picasso 2.5.2's
 * package-private memory cache.
 */
public class PicassoTools {

    /**
     * Empties the instance's memory cache, so pictures are loaded again.
     */
    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
