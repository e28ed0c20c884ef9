/*
 * Holds string constants that name a settings group and the keys within it, each paired with a
 * default value. Each key from PASS through SECURED_ENABLED has a DEF_ counterpart.
 * DEF_MIN_BIT_RATE and DEF_MAX_BIT_RATE are defaults with no key of their own.
 */
package com.app.livideo.fragments;

class Constants {
    /**
     * Changing a key string changes the name its value is looked up by, so values kept under the
     * old string are no longer found through it.
     */
    public static final String PREF = "streamer_settings";
    public static final String PASS = "password";
    public static final String URL_LINK = "url_link";
    public static final String USER = "username";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String FPS = "frame_per_second";
    public static final String KFI = "key_frame_interval";
    public static final String MIN_FPS = "min_fps";
    public static final String MAX_FPS = "max_fps";
    public static final String MIC_ON = "mic_on";
    public static final String VIDEO_BIT_RATE = "video_bit_rate";
    public static final String USE_FRONT_CAMERA = "use_front_camera";
    public static final String SAMPLE_RATE = "sample_rate";
    public static final String AUDIO_BIT_RATE = "audio_bit_rate";
    public static final String ADAPTIVE_BITRATE_ENABLED = "adaptive_bitrate_enabled";
    public static final String RECORDING_ENABLED = "recording_enabled";
    public static final String VIDEO_RECORDING_BIT_RATE = "video_recording_bit_rate";
    public static final String VIDEO_STABILIZATION_ENABLED = "video_stabilization";
    public static final String SECURED_ENABLED = "secured";

    public static final int DEF_WIDTH = 720;
    public static final int DEF_HEIGHT = 480;
    public static final int DEF_FPS = 30;
    public static final int DEF_KFI = 1;
    /**
     * The frame-rate defaults keep DEF_MIN_FPS 20 <= DEF_FPS 30 <= DEF_MAX_FPS 30, so the default
     * rate sits at the top of its range.
     */
    public static final int DEF_MIN_FPS = 20;
    public static final int DEF_MAX_FPS = 30;
    public static final boolean DEF_MIC_ON = true;
    public static final int DEF_VIDEO_BIT_RATE = 1500;
    public static final boolean DEF_USE_FRONT_CAMERA = false;
    /**
     * 44100 is the common audio sample rate in hertz.
     */
    public static final int DEF_SAMPLE_RATE = 44100;
    public static final int DEF_AUDIO_BIT_RATE = 64;
    public static final boolean DEF_ADAPTIVE_BITRATE_ENABLED = false;
    /**
     * DEF_MIN_BIT_RATE is 200 and DEF_MAX_BIT_RATE equals DEF_VIDEO_BIT_RATE at 1500, so the
     * default video bit rate also sits at the top of this range.
     */
    public static final int DEF_MIN_BIT_RATE = 200;
    public static final int DEF_MAX_BIT_RATE = 1500;
    public static final boolean DEF_RECORDING_ENABLED = false;
    public static final int DEF_RECORDING_BIT_RATE = 1500;
    public static final boolean DEF_VIDEO_STABILIZATION_ENABLED = false;
    public static final boolean DEF_SECURED = false;
    public static final String DEF_URL_LINK = "rtmp://203.0.113.10/test/myTestUI";
    public static final String DEF_USER = "";
    public static final String DEF_PASS = "";
}
