package shop.development.app.mobilehero.utils;

import android.graphics.Typeface;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import shop.development.app.mobilehero.App;
import shop.development.app.mobilehero.R;

/**
 * Binding adapters, called directly by the generated classes in the databinding package. A
 * missing URL, Uri or font leaves the view as it is, because bindings often run once before
 * their data is set.
 */
public class BindingAdapters {

    public static void bindImageUrl(ImageView view, String url) {
        // Picasso refuses an empty path.
        if (Utils.isNullOrEmpty(url)) {
            return;
        }
        Picasso.with(view.getContext()).load(url).into(view);
    }

    public static void bindImageUri(ImageView view, Uri uri) {
        if (uri == null) {
            return;
        }
        Picasso.with(view.getContext()).load(uri).into(view);
    }

    /**
     * key is one of App.fonts' keys, such as "gr_book". An unknown key keeps the current font.
     */
    public static void bindTextFont(TextView view, String key) {
        Typeface typeface = App.fonts.get(key);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    /**
     * brand is the card brand name the server sends, such as "Visa" or "MasterCard"; case is
     * ignored. Any other brand gets the generic card icon.
     */
    public static void bindCardIcon(ImageView view, String brand) {
        int icon = R.drawable.ic_card_unknown;
        if (brand != null) {
            switch (brand.toLowerCase()) {
                case "visa":
                    icon = R.drawable.ic_card_visa;
                    break;
                case "mastercard":
                    icon = R.drawable.ic_card_mastercard;
                    break;
                case "american express":
                    icon = R.drawable.ic_card_amex;
                    break;
                case "discover":
                    icon = R.drawable.ic_card_discover;
                    break;
            }
        }
        view.setImageResource(icon);
    }

    /**
     * Shows the duration as hours, minutes and seconds; 5430000 ms gives "01:30:30".
     */
    public static void bindJobDuration(TextView view, long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        view.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
    }

    public static void bindAverageRating(TextView view, int rating) {
        view.setText(String.valueOf(rating));
    }

    public static void setImageViewResource(ImageView view, int resource) {
        view.setImageResource(resource);
    }
}
