/*
 * Offers ways to invite or share: by email, by text message, or cancel. The constructor chosen
 * fixes the mode. Given a URL, the dialog shares that link through the email or SMS apps and
 * retitles itself. Without one, it opens the contact picker for email addresses or phone numbers.
 * Both send buttons first need the contacts permissions, and the text button also needs SEND_SMS;
 * if any is missing, the dialog requests them and stays open.
 */
package com.app.livideo.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.livideo.R;
import com.app.livideo.activities.ContactsSelectionActivity;

public class InviteContactsDialog extends Dialog {

    @Bind(R.id.invite_title)
    TextView title;
    Activity activity;
    View mLayout;
    /**
     * The set asked for from either button, so a single grant covers both email and text.
     */
    private static String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.SEND_SMS};
    /**
     * Request code for the contacts permission request; the answer arrives in the activity's
     * permission callback.
     */
    private static int REQUEST_CONTACTS = 0;
    /**
     * True only when the dialog is built with a URL; URL stays null otherwise.
     */
    final boolean fromWeb;
    String URL;


    public InviteContactsDialog(Activity activity){
        super(activity);
        this.activity = activity;
        fromWeb = false;
    }

    public InviteContactsDialog(Activity activity, String URL){
        super(activity);
        this.activity = activity;
        fromWeb = true;
        this.URL = URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite_contacts);
        mLayout = findViewById(R.id.invite_root);
        ButterKnife.bind(this);
        // Share mode swaps the title text; invite mode keeps the layout's own title.
        if(fromWeb)
            title.setText(getContext().getString(R.string.share_string));

    }


    @OnClick(R.id.invite_email)
    protected void onEmailClick(){
        // Email needs only the two contacts permissions, not SEND_SMS.
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED){
            if(fromWeb){
                // The link travels as the body text of a mailto: intent, shown through a chooser
                // so the user picks the email app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","", null));
                emailIntent.putExtra(Intent.EXTRA_TEXT, URL);
                activity.startActivity(Intent.createChooser(emailIntent, ""));
            } else {
                Intent contactPickerIntent = new Intent(activity,ContactsSelectionActivity.class);
                // Tells the picker to list email addresses; the text path passes "phone" instead.
                contactPickerIntent.putExtra("contactType","email");
                activity.startActivity(contactPickerIntent);
            }
            dismiss();

        } else {
            requestContactsPermissions();
        }

    }
    @OnClick(R.id.invite_text)
    protected void onTextClick(){
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED){
            if(fromWeb){
                try {
                    // Opens the messaging app with the link as sms_body. Anything thrown while
                    // launching it falls back to the contact picker, which then carries the URL.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.putExtra("sms_body", URL);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    activity.startActivity(sendIntent);
                } catch (Throwable ex) {
                    LaunchContactsSelectionActivity(true);
                }

            } else {
                LaunchContactsSelectionActivity(false);
            }
            // Reached after either the direct launch or the fallback, so the dialog closes in both
            // cases.
            dismiss();
        } else {
            requestContactsPermissions();
        }

    }

    /**
     * The parameter shadows the field. A true value adds the URL as the showContactsDialogue
     * extra; false opens a plain phone picker.
     */
    private void LaunchContactsSelectionActivity(boolean fromWeb){
        Intent contactPickerIntent = new Intent(activity,ContactsSelectionActivity.class);
        contactPickerIntent.putExtra("contactType", "phone");
        if(fromWeb)
            contactPickerIntent.putExtra("showContactsDialogue", URL);
        activity.startActivity(contactPickerIntent);
    }

    @OnClick(R.id.invite_cancel)
    protected void onCancelClick(){
        dismiss();
    }

    private void requestContactsPermissions() {
        // A rationale Snackbar is shown if the system says one is due for any of the three
        // permissions. All three are then requested together, either on the OK tap or at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_CONTACTS)||
                ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_CONTACTS)||
                ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.SEND_SMS)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            Snackbar.make(mLayout, R.string.permission_contacts_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok_caps_string, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(activity,
                                    PERMISSIONS_CONTACT, REQUEST_CONTACTS);
                        }
                    })
                    .show();
        } else {

                // Contacts permissions have not been granted yet. Request them directly.
                ActivityCompat.requestPermissions(activity, PERMISSIONS_CONTACT,
                        REQUEST_CONTACTS);
                }
            }
}
