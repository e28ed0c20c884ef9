/*
 * Shows a dialog without a title bar that has two buttons. Both buttons write the same preference
 * as false and then dismiss the dialog, and only the add button also opens the contacts app.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;

import com.app.livideo.R;
import com.app.livideo.utils.Preferences;

/**
 * Offers the artist to add LiVideo to the phone's contacts. Adding, or "don't show again", sets
 * the "showContactsDialogue" preference to false so the chat screen stops offering it.
 */
public class AddLiVideoContactDialog extends Dialog {

    /**
     * Preference key written by both buttons, always with the value false.
     */
    private static final String SHOW_CONTACTS_DIALOGUE = "showContactsDialogue";

    /**
     * Used to launch the contacts screen, to read the app name and as the context for Preferences.
     */
    Activity mActivity;

    public AddLiVideoContactDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_livideo_contact);

        findViewById(R.id.add_livideo_contact_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddClick();
            }
        });
        findViewById(R.id.add_livideo_contact_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preferences.setPreference(SHOW_CONTACTS_DIALOGUE, false, mActivity);
                dismiss();
            }
        });
    }

    protected void onAddClick() {
        // The insert intent opens the contacts app's new-contact screen with the name filled in as
        // the app name, and the user still has to save it there.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, mActivity.getString(R.string.app_name));
        mActivity.startActivity(intent);
        // The preference is written straight after launching, whether or not the user later saves
        // the contact, so cancelling in the contacts app still stops the offer.
        Preferences.setPreference(SHOW_CONTACTS_DIALOGUE, false, mActivity);
        dismiss();
    }
}
