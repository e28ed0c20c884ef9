/*
 * Shows one web page in a WebContentFragment that fills the window's content area. The intent's
 * webType picks terms, privacy or FAQ. For terms and FAQ, a user type of 2 adds broadcaster=true
 * to the query. Every URL starts with the base URL of UrlBuilder.DEFAULT_HOST.
 */
package com.app.livideo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.livideo.fragments.WebContentFragment;
import com.app.livideo.utils.UrlBuilder;

public class WebGeneratedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // -1 when absent, which selects the non-broadcaster pages.
            int userType = getIntent().getIntExtra("lvUserType", -1);
            // 0: terms of service, 1: privacy policy, 2: FAQ
            int webType = getIntent().getIntExtra("webType", 0);
            // A webType other than 0, 1 or 2 adds no fragment and leaves the screen empty.
            switch (webType){
                case 0:{
                    if(userType == 2){
                        getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/terms-service.php?app=true&broadcaster=true", true)).commit();
                    }
                    else{
                        getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/terms-service.php?app=true", true)).commit();
                    }
                    break;
                }
                case 1:{
                    // The privacy page has no broadcaster variant, so the user type is ignored
                    // here.
                    getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/privacy-policy.php?app=true", true)).commit();
                    break;
                }
                case 2:{
                    if(userType == 2){
                        getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/faq.php?app=true&broadcaster=true", true)).commit();
                    }
                    else {
                        getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, WebContentFragment.newSingleType(UrlBuilder.DEFAULT_HOST.getBaseUrl() + "/faq.php?app=true", true)).commit();
                    }
                    break;
                }
            }
        }
    }
}
