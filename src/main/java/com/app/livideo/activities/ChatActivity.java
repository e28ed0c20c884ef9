/*
 * Hosts the chat screen: on first creation it injects the session, records the artist from the
 * intent as the current artist when it validates, and adds a ChatFragment over the content area.
 */
package com.app.livideo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.livideo.fragments.ChatFragment;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.validators.ArtistValidator;

import javax.inject.Inject;

public class ChatActivity extends AppCompatActivity {

    @Inject
    LVSession mSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment and injection is skipped, so
        // mSession stays null then.
        if (savedInstanceState == null) {
            LVInject.inject(this);
            Artist mArtist = (Artist) getIntent().getSerializableExtra("Artist");

            if(ArtistValidator.isValid(mArtist)){
                mSession.setCurrentArtist(mArtist);
            }

            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ChatFragment())
                    .commit();
        }

    }
}
