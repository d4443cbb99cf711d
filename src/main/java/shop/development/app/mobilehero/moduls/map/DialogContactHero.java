/*
 * Offers two ways to reach a hero from one alert dialog. The number given to setPhoneNumber is
 * read only when a button is tapped, so it must be set before that tap. Each button hands the
 * number to another app through an intent, and the dialog closes on the tap.
 */
package shop.development.app.mobilehero.moduls.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import shop.development.app.mobilehero.R;

/**
 * Asks how to contact the hero: "Call" opens the dialer and "Text sms" the messaging app, both
 * with the phone number set before show.
 */
public class DialogContactHero extends DialogFragment {

    /**
     * Held only in this field, not in the fragment's arguments.
     */
    private String mPhoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.contact_hero_title)
                .setMessage(R.string.contact_hero_message)
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // ACTION_DIAL only fills in the dialer and places no call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // String concatenation turns an unset number into the text "null", so the
                        // URI is then "tel:null".
                        intent.setData(Uri.parse("tel:" + mPhoneNumber));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.text_sms, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // ACTION_VIEW with an sms: URI opens a messaging app addressed to the
                        // number, with no message text filled in.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("sms:" + mPhoneNumber));
                        startActivity(sendIntent);
                    }
                })
                .setIcon(R.drawable.ic_earner_32dp)
                .create();
    }
}
