/*
 * Lets the user pick exactly one of three payout options (check, wire transfer, PayPal) and then
 * submits a broadcaster registration. toggleCheckedButton keeps at most one of the three flags
 * true and colours the cards to match. Next refuses when no flag is set. Otherwise the choice is
 * written as an extra on this activity's own intent, and that intent is handed to the registration
 * API. The callback's code, together with isActive from onResume and onPause, decides whether to
 * save the user into preferences and the session and open the profile-picture screen, or to show a
 * toast.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.interfaces.RegistrationHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.User;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.AppConstants;
import com.app.livideo.utils.Preferences;

import javax.inject.Inject;

public class EnterMoneyActivity extends AppCompatActivity {
    //Injected
    @Inject
    LVSession mSession;
    @Inject
    Context mContext;
    @Inject
    RequestQueue mRequestQueue;

    //Constants
    private static final int CHECK_VIEW = 1;
    /**
     * The three view constants only select a branch in toggleCheckedButton; only their being
     * distinct matters.
     */
    private static final int WIRE_VIEW = 2;
    private static final int PAYPAL_VIEW = 3;

    //Views
    @Bind(R.id.enter_money_icon)
    ImageView money_icon;
    @Bind(R.id.enter_money_check_button)
    CardView check_card_view;
    @Bind(R.id.enter_money_wire_transfer_button)
    CardView wire_transfer_card_view;
    @Bind(R.id.enter_money_paypal_button)
    CardView paypal_card_view;
    @Bind(R.id.enter_money_action_button)
    CardView next_card_view;
    @Bind(R.id.enter_money_touch_blocker)
    FrameLayout touchBlocker;
    @Bind(R.id.header_left_icon)
    ImageView header_left_icon;
    @Bind(R.id.header_title)
    TextView header_title;

    //variables
    private boolean isCheckValid = false;
    /**
     * At most one of isCheckValid and these two is true, because toggleCheckedButton always sets
     * all three together.
     */
    private boolean isWireTransferValid = false;
    private boolean isPayPalValid = false;
    /**
     * True only between onResume and onPause; the registration callback reads it from the main
     * thread.
     */
    private boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_money);
        // Views must be bound before touchBlocker and the header are used below; until then those
        // fields are still null.
        ButterKnife.bind(this);
        // Injection fills mContext, which toggleCheckedButton needs as soon as a card is tapped.
        LVInject.inject(this);
        // touchBlocker is made visible only while the registration request runs, so this listener
        // acts only during that time.
        touchBlocker.setOnTouchListener(AppConstants.touchListner);

        // This is the header
        header_title.setText(R.string.awesome_password);
        header_left_icon.setImageResource(R.drawable.ic_back_wshadow);
    }

    @OnClick (R.id.enter_money_check_button)
    protected void onCheckClick(){
        // Tapping the selected card clears every choice, and tapping any other card selects it
        // alone. Example: with wire selected, tapping check calls toggleCheckedButton(CHECK_VIEW,
        // true), which leaves only isCheckValid true.
        if(this.isCheckValid)
            toggleCheckedButton(CHECK_VIEW, false);
        else
            toggleCheckedButton(CHECK_VIEW, true);
    }

    @OnClick (R.id.enter_money_wire_transfer_button)
    protected void onWireTransferClick(){
        if(this.isWireTransferValid)
            toggleCheckedButton(WIRE_VIEW, false);
        else
            toggleCheckedButton(WIRE_VIEW, true);
    }

    @OnClick (R.id.enter_money_paypal_button)
    protected void onPayPalClick(){
        if(this.isPayPalValid)
            toggleCheckedButton(PAYPAL_VIEW, false);
        else
            toggleCheckedButton(PAYPAL_VIEW, true);
    }

    @OnClick (R.id.enter_money_action_button)
    protected void onNextClick(){
        // With no option chosen, a dialog explains why and nothing is sent.
        if(!(this.isCheckValid || this.isWireTransferValid || this.isPayPalValid)){
            CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.you_need_to_choose_one_option), false);
            dialog.show();
            return;
        }
        requestArtistRegistration();

    }

    private void requestArtistRegistration(){
        // At most one flag is ever true, so exactly one extra is written here. getIntent() returns
        // the same intent object each time, so the extra reaches the API call below.
        if (isCheckValid)
            getIntent().putExtra("ARTIST_MONEY_KEY_INTENT", "check");
        else if(isWireTransferValid)
            getIntent().putExtra("ARTIST_MONEY_KEY_INTENT", "wire");
        else if(isPayPalValid)
            getIntent().putExtra("ARTIST_MONEY_KEY_INTENT", "paypal");

        // Shown before the call and hidden first in the callback whatever the code, so input stays
        // blocked exactly while the request is pending.
        touchBlocker.setVisibility(View.VISIBLE);
        APICalls.requestBroadcasterSocialRegistration(mSession, this, mContext
                , getIntent(), mRequestQueue, new RegistrationHandler() {
                    @Override
                    public void RunCompleted(int RegistrationCode, String userID) {
                        // A registration that went through is saved and carried on even while paused;
                        // only a failure's toast waits for the screen.
                        touchBlocker.setVisibility(View.GONE);
                        if (isActive || RegistrationCode == APICalls.CODE_OK){
                            // Code 1 shows the existing-registration message. Any code other than
                            // CODE_OK, CODE_TIMEOUT and 1 does nothing beyond hiding touchBlocker.
                            switch (RegistrationCode) {
                                case APICalls.CODE_OK:
                                    // Saving comes before the launch, so the preferences and the
                                    // session already hold the new user when the next screen
                                    // starts.
                                    SaveUserData(userID);
                                    LaunchEnterProfilePictureActivity();
                                    break;
                                case APICalls.CODE_TIMEOUT:
                                    AndroidUtils.showLongToast(getString(R.string.retry_later), EnterMoneyActivity.this);
                                    break;
                                case 1:
                                    AndroidUtils.showLongToast(getString(R.string.regestration_exists), EnterMoneyActivity.this);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Copies each registration extra from this activity's intent into both the preferences and the
     * session user, along with the user ID returned by the server. The user type is stored as 2,
     * and the session role is set to BROADCASTER. The password goes to preferences only. The
     * category and all-ages values are stored under their intent key names. A missing extra is
     * read as null and passed on as null.
     */
    private void SaveUserData(String newUserID){
        //Preferences
        Preferences.setPreference("lvUserType", 2, mContext);
        mSession.getUser().setCurrentRole(User.UserRole.BROADCASTER);
        Preferences.setPreference("lvSocialId", getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"), mContext);
        mSession.getUser().setSocialID(getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"));
        Preferences.setPreference("lvSocialType", getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"), mContext);
        mSession.getUser().setSocialType(getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"));
        Preferences.setPreference("lvUserId", newUserID, mContext);
        mSession.getUser().setUserID(newUserID);
        Preferences.setPreference("lvDevice", getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"), mContext);
        mSession.getUser().setDeviceID(getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"));
        Preferences.setPreference("lvPhone", getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT"), mContext);
        mSession.getUser().setPhoneNumber(getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT"));
        Preferences.setPreference("lvDisplayName", getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT"), mContext);
        mSession.getUser().setDisplayName(getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT"));
        Preferences.setPreference("lvBirthdate", getIntent().getStringExtra("BIRTHDAY_KEY_INTENT"), mContext);
        mSession.getUser().setBirthdate(getIntent().getStringExtra("BIRTHDAY_KEY_INTENT"));
        Preferences.setPreference("lvEmail", getIntent().getStringExtra("EMAIL_KEY_INTENT"), mContext);
        mSession.getUser().setEmail(getIntent().getStringExtra("EMAIL_KEY_INTENT"));
        Preferences.setPreference("lvPassword", getIntent().getStringExtra("PASSWORD_KEY_INTENT"), mContext);
        Preferences.setPreference("ARTIST_CATEGORY_KEY_INTENT", getIntent().getStringExtra("ARTIST_CATEGORY_KEY_INTENT"), mContext);
        mSession.getUser().setArtistType(getIntent().getStringExtra("ARTIST_CATEGORY_KEY_INTENT"));
        Preferences.setPreference("IS_ALL_AGES_KEY", getIntent().getStringExtra("IS_ALL_AGES_KEY"), mContext);
        mSession.getUser().setIsAllAges(getIntent().getStringExtra("IS_ALL_AGES_KEY"));
    }

    /**
     * shouldCheck true colours the chosen card and Next blue, greys the other two and sets only
     * the matching flag. false turns the money icon off, greys all four cards and clears every
     * flag. A checkedView outside the three constants still switches the icon on but changes no
     * card and no flag.
     */
    private void toggleCheckedButton(int checkedView, boolean shouldCheck){
        if(shouldCheck){
            money_icon.setImageResource(R.drawable.ic_money_on);
            switch (checkedView){
                case CHECK_VIEW :
                    check_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
                    next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
                    wire_transfer_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
                    paypal_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
                    isCheckValid = true;
                    isWireTransferValid = false;
                    isPayPalValid = false;
                    break;
                case WIRE_VIEW :
                    wire_transfer_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
                    next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
                    check_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
                    paypal_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
                    isCheckValid = false;
                    isWireTransferValid = true;
                    isPayPalValid = false;
                    break;
                case PAYPAL_VIEW :
                    paypal_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
                    next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
                    wire_transfer_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
                    check_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
                    isCheckValid = false;
                    isWireTransferValid = false;
                    isPayPalValid = true;
                    break;
            }
        }else{
            money_icon.setImageResource(R.drawable.ic_money_off);
            check_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
            next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
            wire_transfer_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
            paypal_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
            isCheckValid = false;
            isWireTransferValid = false;
            isPayPalValid = false;
        }
    }

    private void LaunchEnterProfilePictureActivity(){
        Intent intent = new Intent(this, EnterProfilePictureActivity.class);
        // These flags clear the existing task, so back can't return to this screen or the ones
        // before it; finish ends this activity as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("IS_USER_INTENT", false);
        // Only the artist category is carried forward; the other registration values reach the
        // next screen through preferences and the session.
        intent.putExtra("ARTIST_CATEGORY_KEY_INTENT", getIntent().getStringExtra("ARTIST_CATEGORY_KEY_INTENT"));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so a callback that arrives once the screen is showing again
        // can display its toast.
        this.isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: if the request times out while the screen is paused, the callback sees isActive
        // false and shows no toast, but touchBlocker is still hidden.
        this.isActive = false;
    }
}
