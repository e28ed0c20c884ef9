/*
 * Hosts the two tabs in the content container and the settings fragment in the start drawer. Its
 * public methods are the entry points the fragments call: switching tabs, opening the drawer,
 * search, recording, chat and the help settings page. The fragments are added only on a first
 * creation.
 */
package com.app.livideo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import com.app.livideo.R;
import com.app.livideo.fragments.DiscoverFragment;
import com.app.livideo.fragments.MePageFragment;
import com.app.livideo.fragments.SettingsPageOneFragment;
import com.app.livideo.models.Artist;

/**
 * Main screen. The content area holds the Discover tab or the Me tab (each fragment draws its own
 * header and bottom bar and calls back here); the settings drawer holds SettingsPageOneFragment.
 */
public class NewMainMenu extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main_menu);
        mDrawerLayout = findViewById(R.id.main_menu_drawer_layout);

        // On recreation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_menu_content, new DiscoverFragment())
                    .add(R.id.main_menu_drawer, new SettingsPageOneFragment())
                    .commit();
        }
    }

    /**
     * replace removes the current tab, and the transaction is not put on the back stack. As a
     * result, Back never returns to the previous tab, and each switch starts from a new fragment
     * instance without its earlier state.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_menu_content, fragment)
                .commit();
    }

    /**
     * Opens the drawer that holds SettingsPageOneFragment, on the start side.
     */
    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void startSearch() {
        startActivity(new Intent(this, SearchArtistActivity.class));
    }

    public void switchToDiscover() {
        showTab(new DiscoverFragment());
    }

    public void switchToMe() {
        showTab(new MePageFragment());
    }

    public void launchRecording() {
        startActivity(new Intent(this, ArtistRecordActivity.class));
    }

    public void startArtistChat(Artist artist) {
        Intent chatIntent = new Intent(this, ChatActivity.class);
        // The chosen artist is passed to ChatActivity under the key "Artist".
        chatIntent.putExtra("Artist", artist);
        startActivity(chatIntent);
    }

    public void displaySettingsPageTwo() {
        Intent settingsIntent = new Intent(this, NewSettingsActivity.class);
        // Opens NewSettingsActivity on its HELP page.
        settingsIntent.putExtra(NewSettingsActivity.FRAGMENT_TYPE, NewSettingsActivity.HELP);
        startActivity(settingsIntent);
    }

    /**
     * Back closes an open drawer first.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
