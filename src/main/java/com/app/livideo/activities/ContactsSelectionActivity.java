/*
 * Lists the contacts' email addresses or phone numbers, lets the user check several of them and
 * sends each checked one the invitation text. onCreate fills two parallel lists from a single
 * contacts query: mAddresses holds the bare addresses, and the adapter holds the matching
 * "name\naddress" rows. Because of this, a list position indexes mAddresses directly.
 * sendInvitations maps the checked positions back to addresses and then either opens a mail app or
 * sends the SMS messages itself.
 */
package com.app.livideo.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.app.livideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's contacts that have an email address ("contactType" "email") or a phone
 * number ("phone"), lets the user tick some and sends them the invitation: one SMS per number, or
 * one email to all addresses through the mail app. The text is the "showContactsDialogue" extra
 * when given (a URL being shared), otherwise the standard invitation.
 */
public class ContactsSelectionActivity extends AppCompatActivity {

    private boolean isEmail;
    /**
     * Kept in step with the adapter's rows; index i is the address shown in row i.
     */
    private final List<String> mAddresses = new ArrayList<>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_selection);
        isEmail = "email".equals(getIntent().getStringExtra("contactType"));

        Uri uri = isEmail ? ContactsContract.CommonDataKinds.Email.CONTENT_URI : ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String addressColumn = isEmail ? ContactsContract.CommonDataKinds.Email.ADDRESS : ContactsContract.CommonDataKinds.Phone.NUMBER;
        List<String> rows = new ArrayList<>();
        // Each email or phone row is returned separately, so a contact with two numbers appears
        // twice, once per number. The rows are sorted by display name.
        Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME, addressColumn},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // A null cursor leaves both lists empty, so the screen shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mAddresses.add(cursor.getString(1));
                rows.add(cursor.getString(0) + "\n" + cursor.getString(1));
            }
            cursor.close();
        }

        mListView = findViewById(R.id.contacts_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        findViewById(R.id.contacts_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvitations();
            }
        });
    }

    private void sendInvitations() {
        List<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            // The array can still hold a position whose box was unchecked, stored with the value
            // false, so each value is tested rather than only the keys.
            if (checked.valueAt(i)) {
                // keyAt is the list position. For example, if rows 0 and 3 are checked,
                // mAddresses.get(0) and mAddresses.get(3) are chosen.
                chosen.add(mAddresses.get(checked.keyAt(i)));
            }
        }
        if (chosen.isEmpty()) {
            Toast.makeText(this, R.string.contacts_choose_one, Toast.LENGTH_SHORT).show();
            return;
        }

        String text = getIntent().getStringExtra("showContactsDialogue");
        if (text == null) {
            text = getString(R.string.invite_message);
        }

        if (isEmail) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + android.text.TextUtils.join(",", chosen)));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(emailIntent, ""));
        } else {
            for (String number : chosen) {
                // One message is sent per number; no sent or delivery intents are given, so the
                // toast below is shown whatever each send does.
                SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
            }
            Toast.makeText(this, R.string.invitations_sent, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
