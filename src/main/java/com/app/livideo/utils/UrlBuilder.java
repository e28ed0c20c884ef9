package com.app.livideo.utils;

/**
 * Builds the server addresses: a host gives the base URL, an endpoint the path under it. The
 * debug host is the stand-in server on this machine, set with the system property
 * "livideo.server.url" (default http://localhost:8765).
 */
public class UrlBuilder {

    public static final Host DEFAULT_HOST = Host.DEBUG_SERVER;

    public enum Host {
        SOFT_LAUNCH_SERVER("https://softlaunch.livideo.example"),
        PRODUCTION_SERVER("https://api.livideo.example"),
        DEBUG_SERVER(null);

        private final String baseUrl;

        Host(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        /**
         * The debug base URL is read on every call, so a test can set the property before the
         * first screen starts.
         */
        public String getBaseUrl() {
            return baseUrl != null ? baseUrl : System.getProperty("livideo.server.url", "http://localhost:8765");
        }
    }

    /**
     * The image upload paths are the S3 buckets (path-style), the thumbnails a folder in them
     * (ending in "/", so a file name can follow directly).
     */
    public enum Endpoint {
        API("/api"),
        SOFT_LAUNCH_THUMBNAILS("/livideosoftlaunch/thumbnails/"),
        PRODUCTION_THUMBNAILS("/livideoprod/thumbnails/"),
        DEBUG_THUMBNAILS("/livideodebug/thumbnails/"),
        SOFT_LAUNCH_IMG_UPLOAD("/livideosoftlaunch"),
        PRODUCTION_IMG_UPLOAD("/livideoprod"),
        DEBUG_IMG_UPLOAD("/livideodebug");

        private final String path;

        Endpoint(String path) {
            this.path = path;
        }
    }

    private final Endpoint endpoint;

    private UrlBuilder(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public static UrlBuilder create(Endpoint endpoint) {
        return new UrlBuilder(endpoint);
    }

    public String build(Host host) {
        return host.getBaseUrl() + endpoint.path;
    }
}
