package com.app.livideo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * All sizes come from the current DisplayMetrics, so width and height follow the current
 * orientation and swap on rotation.
 */
public class ScreenDensityUtil
{

    /**
     * These match the indexes of the array from getScreenDimensions: [0] is width, [1] is height.
     */
    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;

    /**
     * Converts density independent pixels measurements
     * to screen pixels measurements
     *
     * @return Converted value in Pixels
     */
    public static int convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The density bucket is divided by 160, and the result is truncated toward zero. At 480
        // dpi, 10 dp gives 30 px; at 240 dpi, 1.5 dp gives 2.25, which becomes 2.
        int px = (int) (metrics.densityDpi / 160f * dp);
        return px;
    }


    /**
     * Divides the given value by the device's pixel density
     */
    public static int convertPixelsToDp(float px, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) (px / metrics.density);
        return dp;
    }


    /**
     * Given a ratio of the screen, gets the value in pixels
     *
     * @param context  Context instance
     * @param fraction Ratio of screen area needed
     * @return Size in pixels
     */
    public static int getScreenWidthByPercentage(Context context, double fraction)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The fraction scales the width only and is truncated. For example, 0.5 on a 1080 px wide
        // screen gives 540.
        return (int) (dm.widthPixels * fraction);
    }

    /**
     * Given a ratio of the screen, gets the value in pixels
     *
     * @param context  Context instance
     * @param fraction Ratio of screen area needed
     * @return Size in pixels
     */
    public static int getScreenHeightByPercentage(Context context, double fraction)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels * fraction);
    }

    /**
     * For getting a x-th of the screen height
     *
     * @param context        Context instance
     * @param divisionFactor Number by which to divide the screen
     * @return portion in pixels
     */
    public static int getScreenHeightPixels(Context context, int divisionFactor)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Integer division floors the result. A divisionFactor of 0 throws ArithmeticException.
        return dm.heightPixels / divisionFactor;
    }

    /**
     * For getting a x-th of the screen width
     *
     * @param context        Context instance
     * @param divisionFactor Number by which to divide the screen
     * @return portion in pixels
     */
    public static int getScreenWidthPixels(Context context, int divisionFactor)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Integer division floors the result. A divisionFactor of 0 throws ArithmeticException.
        return dm.widthPixels / divisionFactor;
    }

    public static int getWidthFor3Tiles(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / 3;
    }

    public static int getOneEighthOfScreenHeight(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / 8;
    }

    public static int getOneThirdOfScreenHeight(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / 3;
    }

    public static int get1by15OfScreenHeight(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / 15;
    }

    public static int getOneFourthOfScreenHeight(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / 4;
    }

    public static int[] getScreenDimensions(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getHeightForArtistPictures(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Dividing by a double keeps the fraction until ceil rounds up. For example, 1920 / 3.8 =
        // 505.26, which becomes 506.
        return (int) Math.ceil((dm.heightPixels / 3.8));
    }

    /**
     * Gets the viewer resize value for the screen density
     *
     * @param context App Context instance
     * @return Size in pixels, or -1 for an unknown density
     */
    public static int getViewerResize(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Only these exact densityDpi values are mapped. Any other density falls to -1, so callers
        // must handle that value before using it as a size.
        switch (dm.densityDpi)
        {
            case 160:
                return 125;
            case 240:
                return 188;
            case 320:
                return 250;
            case 400:
                return 313;
            case 480:
                return 375;
            case 560:
                return 500;
            case 640:
                return 500;
            case 420:
                return 328;
            case 360:
                return 281;
            case 280:
                return 219;
            default:
                return -1;
        }
    }

    public static int getBroadcasterResize(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each value is 1.25 times the density, e.g. 320 gives 400. A density that is not listed
        // returns -1.
        switch (dm.densityDpi)
        {
            case 160:
                return 200;
            case 400:
                return 500;
            case 640:
                return 800;
            case 320:
                return 400;
            case 480:
                return 600;
            case 560:
                return 700;
            case 240:
                return 300;
            case 420:
                return 525;
            case 360:
                return 450;
            case 280:
                return 350;
            default:
                return -1;
        }
    }

    public static int getFlatArtistResize(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A density that is not listed returns -1.
        switch (dm.densityDpi)
        {
            case 160:
                return 172;
            case 400:
                return 430;
            case 640:
                return 602;
            case 320:
                return 344;
            case 480:
                return 490;
            case 560:
                return 602;
            case 240:
                return 258;
            case 420:
                return 452;
            case 360:
                return 387;
            case 280:
                return 301;
            default:
                return -1;
        }
    }

    public static int getFancyCoverResize(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A density that is not listed returns -1.
        switch (dm.densityDpi)
        {
            case 160:
                return 181;
            case 400:
                return 453;
            case 640:
                return 725;
            case 320:
                return 362;
            case 480:
                return 543;
            case 560:
                return 800;
            case 240:
                return 272;
            case 420:
                return 475;
            case 360:
                return 407;
            case 280:
                return 317;
            default:
                return -1;
        }
    }

    public static int getArtistMePageItemResize(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / 2;

    }

    public static int getArtistMePageItemArtistLabel(Context c)
    {
        // This is one ninth of half the width. For example, 1080 gives 540, then 60.
        return getArtistMePageItemResize(c) / 9;
    }

    public static int getChannelsScroll(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The cast applies to density before the multiplication. At density 2.625 and width 1080
        // this is 540 - 135 - 2*12 = 381.
        return (dm.widthPixels / 2) - (getImageSize(context) / 2) - ((int) dm.density * 12);
    }

    public static int getPlusPadding(Context context)
    {
        //The side padding is a 10th of the width
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / 10;
    }

    public static int getImageSize(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / 4;
    }

    /**
     * Gets the spacing for the fancy cover card.
     *
     * @param c app context
     * @return size in pixels
     */
    public static int getFancyCoverSpacing(Context c)
    {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        // Each value is about -0.3125 times the density, rounded: 420 gives -131 and 360 gives
        // -113. The unknown-density -1 differs from every listed value, all of which are -50 or
        // lower.
        switch (dm.densityDpi)
        {
            case 160:
                return -50;
            case 400:
                return -125;
            case 640:
                return -200;
            case 320:
                return -100;
            case 480:
                return -150;
            case 560:
                return -175;
            case 240:
                return -75;
            case 420:
                return -131;
            case 360:
                return -113;
            case 280:
                return -88;
            default:
                return -1;
        }
    }
}
