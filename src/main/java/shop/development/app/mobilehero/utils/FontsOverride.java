package shop.development.app.mobilehero.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static fields (such as DEFAULT or MONOSPACE) with a font from the
 * assets, so views without their own typeface use it.
 */
public class FontsOverride {
    private static final String TAG = FontsOverride.class.getSimpleName();

    /**
     * A JVM (for example under Robolectric) refuses to set a static final field; that failure and
     * an unknown field name are only logged and the system font stays.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, typeface);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "setDefaultFont: ", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "setDefaultFont: ", e);
        }
    }
}
