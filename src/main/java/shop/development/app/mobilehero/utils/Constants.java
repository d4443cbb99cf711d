package shop.development.app.mobilehero.utils;

import shop.development.app.mobilehero.R;

public class Constants {

    /**
     * Phone codes offered at sign-up. COUNTRY_PHONE_ICONS holds the flag of the same position, so
     * both arrays keep the same length and order.
     */
    public static final String[] COUNTRY_CODE_PHONE = {"+1", "+44", "+49", "+33", "+7"};

    public static final int[] COUNTRY_PHONE_ICONS = {
            R.drawable.flag_us,
            R.drawable.flag_uk,
            R.drawable.flag_de,
            R.drawable.flag_fr,
            R.drawable.flag_ru
    };
}
