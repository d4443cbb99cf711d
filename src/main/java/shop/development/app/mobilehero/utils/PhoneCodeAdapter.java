/*
 * Adapter for a country phone code spinner, backed by Constants.COUNTRY_CODE_PHONE. The closed
 * spinner shows only the country icon, and the open drop-down shows the icon and the code text.
 * Both views inflate the same row layout and read COUNTRY_PHONE_ICONS at the same index as the
 * codes.
 */
package shop.development.app.mobilehero.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import shop.development.app.mobilehero.R;

public class PhoneCodeAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;

    public PhoneCodeAdapter(Activity context, int resource) {
        // The codes array given to super sets the item count, so COUNTRY_PHONE_ICONS needs at
        // least as many entries or indexing past its end throws.
        super(context, resource, Constants.COUNTRY_CODE_PHONE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getIconOnlyView(position, convertView, parent);
    }


    /**
     * Inflates a new row on every call and ignores convertView, so rows are never reused.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.spinner_phone_code_rows, parent, false);
        TextView tvTitle = (TextView) row.findViewById(R.id.countryCodeTextView);
        ImageView countryIcon = (ImageView) row.findViewById(R.id.countryIcon);

        // The row is freshly inflated, so the text is gone here only if the layout itself declares
        // it that way.
        if (tvTitle.getVisibility() == View.GONE) {
            tvTitle.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(Constants.COUNTRY_CODE_PHONE[position]);
        countryIcon.setImageResource(Constants.COUNTRY_PHONE_ICONS[position]);
        return row;
    }

    public View getIconOnlyView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.spinner_phone_code_rows, parent, false);
        TextView tvTitle = (TextView) row.findViewById(R.id.countryCodeTextView);
        ImageView countryIcon = (ImageView) row.findViewById(R.id.countryIcon);
        // Hiding the text leaves the icon alone in the closed spinner.
        tvTitle.setVisibility(View.GONE);
        countryIcon.setImageResource(Constants.COUNTRY_PHONE_ICONS[position]);
        return row;
    }
}
