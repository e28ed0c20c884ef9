/*
 * Settings host screen that shows one content fragment picked by the int extra FRAGMENT_TYPE: the
 * help fragment, the terms or privacy web page, or nothing. Web pages are built from
 * UrlBuilder.DEFAULT_HOST's base URL, and the terms and FAQ pages pick a broadcaster form from the
 * session user's role. Each fragment replaces what is in fragment_container and is added to the
 * back stack. The header back arrow and the system back button both end the activity.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.fragments.HelpContentFragment;
import com.app.livideo.fragments.WebContentFragment;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.User;
import com.app.livideo.utils.UrlBuilder;

import javax.inject.Inject;

public class NewSettingsActivity extends AppCompatActivity {
    @Inject LVSession mSession;
    @Inject Context mContext;
    @Inject RequestQueue mRequestQueue;

    /**
     * Values expected in the FRAGMENT_TYPE extra; onCreate has cases for HELP, PROFILE, TERMS and
     * PRIVACY.
     */
    public static final int HELP = 0;
    public static final int PROFILE = 1;
    public static final int TERMS = 2;
    public static final int PRIVACY = 3;
    public static final int FAQ = 4;
    private static final int CONTAINER_ID = R.id.fragment_container;
    public static final String FRAGMENT_TYPE = "fragmentType";

    @Bind(R.id.header_left_icon) ImageView leftImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);

        // Injection comes before the switch because the TERMS case reads mSession.
        LVInject.inject(this);
        ButterKnife.bind(this);

        leftImage.setImageResource(R.drawable.ic_back_wshadow);
        // An intent without the extra yields FAQ (4), which has no case, so it reaches default and
        // the activity finishes.
        switch(getIntent().getIntExtra(FRAGMENT_TYPE, FAQ)){
            case HELP:
                Fragment helpFragment = new HelpContentFragment();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(CONTAINER_ID, helpFragment);
                // A null name means the entry can't be popped by name.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;
            case PROFILE:
                // PROFILE adds no fragment, leaving the container empty.
                break;
            case TERMS:
                WebContentFragment terms;
                // VIEWER or GUEST gets the plain terms URL, BROADCASTER adds broadcaster=true, and
                // any other role gets a WebContentFragment from its no-argument constructor; the
                // session must hold a user here.
                if (mSession.getUser().getUserRole() == User.UserRole.VIEWER || mSession.getUser().getUserRole() == User.UserRole.GUEST) {
                    terms = WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/terms-service.php?app=true", true);
                }
                else if(mSession.getUser().getUserRole() == User.UserRole.BROADCASTER){
                    terms = WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/terms-service.php?app=true&broadcaster=true", true);
                }
                else    {
                    terms = new WebContentFragment();
                }

                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();

                fragmentTransaction2.replace(CONTAINER_ID, terms);
                fragmentTransaction2.addToBackStack(null);
                fragmentTransaction2.commit();
                break;

            case PRIVACY:
                WebContentFragment privacy;
                // Privacy uses the same URL for every role.
                privacy = WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/privacy-policy.php?app=true", true);

                FragmentManager fragmentManager3 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();

                fragmentTransaction3.replace(CONTAINER_ID, privacy);
                fragmentTransaction3.addToBackStack(null);
                fragmentTransaction3.commit();
                break;

            default:
                finish();
        }


    }

    /**
     * Uses the same role split as TERMS, with faq.php instead, and replaces the current fragment.
     */
    public void navigateToFAQ(){
        WebContentFragment faq;
        if(mSession.getUser().getUserRole() == User.UserRole.VIEWER || mSession.getUser().getUserRole() == User.UserRole.GUEST) {
            faq = WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/faq.php?app=true", true);
        }
        else if(mSession.getUser().getUserRole() == User.UserRole.BROADCASTER){
            faq = WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/faq.php?app=true&broadcaster=true", true);
        }
        else    {
            faq = new WebContentFragment();
        }

        FragmentManager fragmentManager4 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();

        fragmentTransaction4.replace(CONTAINER_ID, faq);
        fragmentTransaction4.addToBackStack(null);
        fragmentTransaction4.commit();
    }

    @OnClick(R.id.header_left_card_view)
    public void backArrowPressed(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole activity, so back-stack entries added above are not popped one at a
        // time.
        finish();
    }
}
