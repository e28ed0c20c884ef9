/*
 * Shows a user's account page. onCreateView inflates the layout, binds its views and injects the
 * context, session, request queue and caching service. It then fills the category row from the
 * session user and requests statistics, whose callback writes earnings, views, fans and category
 * counts into the bound views. Click handlers switch to the second settings page through the
 * hosting NewMainMenu, open an invite dialog, request an exported stats report or log out. Every
 * handler depends on onCreateView having run first, since that sets the views, the injected fields
 * and mParent.
 */
package com.app.livideo.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.activities.BigDataViewer;
import com.app.livideo.activities.NewMainMenu;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.EmailForBigDataDialog;
import com.app.livideo.dialogs.InviteContactsDialog;
import com.app.livideo.interfaces.BigDataHandler;
import com.app.livideo.interfaces.BigDataLinkHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.User;
import com.app.livideo.services.CacheVideosServiceManager;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;
import com.app.livideo.utils.TextUtils;

import java.util.Map;

import javax.inject.Inject;

public class SettingsPageOneFragment extends Fragment {

    @Inject Context mContext;
    @Inject LVSession mSession;
    @Inject RequestQueue mRequestQueue;
    @Inject CacheVideosServiceManager cacheVideosServiceManager;

    @Bind(R.id.earnings_number) TextView earningsNumber;
    @Bind(R.id.views_number) TextView viewsNumber;
    @Bind(R.id.fans_number) TextView fansNumber;
    @Bind(R.id.category_image) ImageView categoryImage;
    @Bind(R.id.category_title) TextView categoryName;
    @Bind(R.id.category_number) TextView categoryNumber;
    @Bind(R.id.livideo_number) TextView livideoNumber;
    @Bind(R.id.bigdata_stats) View bigDataStats;

    /**
     * Host activity, set in onCreateView and used by openSettings.
     */
    NewMainMenu mParent;

    /**
     * Dependencies are not passed to the constructor; they arrive by injection in onCreateView.
     */
    public SettingsPageOneFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_settings_page_one, container, false);

        // Views must be bound and fields injected before the calls below, which read mSession,
        // mContext and mRequestQueue and write to the bound views.
        ButterKnife.bind(this,mView);
        LVInject.inject(this);

        // The cast throws ClassCastException unless the host activity is a NewMainMenu.
        mParent = (NewMainMenu) getActivity();

        // For other roles the statistics block keeps whatever visibility the layout gives it.
        if (this.mSession.getUser().getUserRole() == User.UserRole.BROADCASTER) {
            bigDataStats.setVisibility(View.VISIBLE);
        }

        this.requestGetSubscriptionCount();

        this.setCategory();

        return mView;
    }

    private void requestGetSubscriptionCount(){
        String userId = this.mSession.getUser().getUserID();
        // ANDROID_ID identifies the device to the statistics request alongside the user ID.
        String deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        APICalls.requestBigDataInfo(mSession, getActivity(), mContext, userId, deviceID, mRequestQueue, new BigDataHandler() {

            @Override
            public void RunCompleted(int UserCode, Map<String, Object> map) {
                switch(UserCode){
                    case APICalls.CODE_OK:
                        float forCategory= 0;
                        float forAll = 0;
                        int Count = 0;
                        float perDay = 0;
                        int viewDay = 0;

                        // Each map value is expected as a numeric String; parseFloat and parseInt
                        // throw on anything else.
                        forCategory = Float.parseFloat((String)map.get("SubscriptionCount_Category"));
                        forAll = Float.parseFloat((String)map.get("SubscriptionCount_All"));
                        Count = Integer.parseInt((String) map.get("SubscriptionCount_Count"));
                        perDay = Float.parseFloat((String)map.get("Revenue_PerDay"));
                        viewDay = Integer.parseInt((String)map.get("Revenue_ViewMonth"));

                        String revenueString = "$%%COST%%";
                        // The daily revenue is scaled to 30 days, so a perDay of 2.5 gives "$75".
                        revenueString = revenueString.replace("%%COST%%", displayRevenue(perDay, 30));
                        earningsNumber.setText(revenueString);
                        earningsNumber.setVisibility(View.VISIBLE);
                        // The placeholder text comes from the layout, and the count is truncated
                        // to an int, so a forCategory of 12.7 shows 12. Once replaced, the
                        // placeholder is gone, so a later response leaves this text unchanged.
                        categoryNumber.setText(categoryNumber.getText().toString().replace("$$00$$", String.valueOf((int)forCategory)));
                        categoryNumber.setVisibility(View.VISIBLE);
                        livideoNumber.setText(livideoNumber.getText().toString().replace("$$00$$", String.valueOf((int) forAll)));
                        livideoNumber.setVisibility(View.VISIBLE);

                        fansNumber.setText(String.valueOf(Count));
                        fansNumber.setVisibility(View.VISIBLE);

                        viewsNumber.setText(String.valueOf(viewDay));
                        viewsNumber.setVisibility(View.VISIBLE);
                        break;
                    // A timeout shows a toast and then reaches the default case; other codes
                    // change nothing on screen.
                    case APICalls.CODE_TIMEOUT:
                        AndroidUtils.showLongToast(mContext.getString(R.string.cant_load),getActivity());
                    default:
                        break;

                }
            }
        });
    }

    public void setCategory() {
        // The label shows the artist type exactly as stored, while the icon match below ignores
        // case.
        this.categoryName.setText(this.mSession.getUser().getArtistType());
        this.categoryName.setVisibility(View.VISIBLE);
        // A null or empty type gets the generic icon; a non-empty type that matches none of the
        // eight names keeps the layout's current image.
        if (!TextUtils.isNullOrEmpty(this.mSession.getUser().getArtistType())) {
            if (this.mSession.getUser().getArtistType().equalsIgnoreCase("comedy")) {
                this.categoryImage.setImageResource(R.drawable.comedy);
            } else if (this.mSession.getUser().getArtistType().equalsIgnoreCase("fashion")) {
                this.categoryImage.setImageResource(R.drawable.fashion);
            } else if (this.mSession.getUser().getArtistType().equalsIgnoreCase("lifestyle")) {
                this.categoryImage.setImageResource(R.drawable.lifestyle);
            } else if (this.mSession.getUser().getArtistType().equalsIgnoreCase("model")) {
                this.categoryImage.setImageResource(R.drawable.model);
            } else if (this.mSession.getUser().getArtistType().equalsIgnoreCase("music")) {
                this.categoryImage.setImageResource(R.drawable.music);
            } else if (this.mSession.getUser().getArtistType().equalsIgnoreCase("radio")) {
                this.categoryImage.setImageResource(R.drawable.radio);
            } else if (this.mSession.getUser().getArtistType().equalsIgnoreCase("sports")) {
                this.categoryImage.setImageResource(R.drawable.sports);
            } else if (this.mSession.getUser().getArtistType().equalsIgnoreCase("tv & film")) {
                this.categoryImage.setImageResource(R.drawable.tv_film);
            }
        }
        else {
            this.categoryImage.setImageResource(R.drawable.smallfive);
        }

        this.categoryImage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the integer part of perday times days by cutting the float's string form at the dot:
     * 2.5 and 30 give 75.0, returned as "75".
     */
    private String displayRevenue(float perday, int days)
    {
        float total = perday * days;
        return String.valueOf(total).split("\\.")[0];
    }

    @OnClick(R.id.settings_tab)
    public void openSettings() {
        mParent.displaySettingsPageTwo();
    }

    /**
     * Logs the user out, resets the preferences (keeping the broadcaster and
     * profile picture flags) and restarts the app.
     */
    @OnClick(R.id.log_out)
    public void logOut() {
        // Both flags are read before the preferences are cleared so that they survive the reset;
        // their defaults differ, false and true.
        boolean isBroadcaster = Preferences.getPreference("KEY_IS_BROADCASTER", mContext, false);
        boolean hasUploadedProfilePic = Preferences.getPreference("KEY_HAS_UPLOADED_PROFILE_PIC", mContext, true);

        cacheVideosServiceManager.stopCaching();

        // The Runnable clears the caching flag, the session and the HTTP cache whenever APICalls
        // invokes it; the code below does not wait for it.
        APICalls.requestLogout(mSession, getActivity(), mContext, mSession.getUser().getUserID(), mSession.getUser().getDeviceID(), mRequestQueue, new Runnable() {

            @Override
            public void run() {
                SessionUtils.isCaching = false;
                mSession.clearSession();
                mRequestQueue.getCache().clear();
            }
        });

        // commit writes synchronously, so the clear is stored before the kept flags are written
        // back below.
        Editor e = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        e.clear();
        e.commit();

        Preferences.setPreference("VIEWER_OR_ARTIST_DIALOG_KEY", false, mContext);

        Preferences.setPreference("KEY_IS_BROADCASTER", isBroadcaster, mContext);
        Preferences.setPreference("KEY_HAS_UPLOADED_PROFILE_PIC", hasUploadedProfilePic, mContext);

        // The app's own launch intent, with CLEAR_TASK and NEW_TASK, starts a fresh task without
        // the current activities, and finish then closes this one.
        Intent i = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Each click builds a new dialog on the hosting activity.
     */
    @OnClick(R.id.invite_friends)
    public void launchFreindInvite()
    {
        InviteContactsDialog dialog = new InviteContactsDialog(getActivity());
        dialog.show();
    }

    @OnClick(R.id.full_stats_button)
    public void fullStatsClick()
    {
        // Without a usable stored email the dialog asks for one first, then requests the report.
        if (TextUtils.isNullOrEmpty(mSession.getUser().getEmail()) || !TextUtils.isEmailValid(mSession.getUser().getEmail())) {
            new EmailForBigDataDialog(getActivity()).show();
            return;
        }
        APICalls.requestExportReport(getActivity(), mContext, mSession, mRequestQueue, new BigDataLinkHandler() {
            @Override
            public void RunCompleted(String url) {
                // Nothing opens once the user has left the page.
                if (!isAdded())
                    return;
                // The returned url reaches BigDataViewer as the "url" extra.
                final Intent intent = new Intent(getActivity(), BigDataViewer.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }
}
