/*
 * Holds one artist picture, the ID and URL read from a "Pictures" element by ArtistTranslator;
 * Serializable so it can be written out inside an Artist.
 */
package com.app.livideo.models;

import java.io.Serializable;

public class ArtistPicture implements Serializable {
    private String pictureId;
    private String url;

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
