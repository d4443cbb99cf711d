/*
 * Sets up the process when it starts. It enables Crashlytics crash reporting through Fabric,
 * replaces the system DEFAULT and MONOSPACE typefaces with one font from assets, and fills a
 * static map of four named typefaces that other code looks up by key.
 */
package shop.development.app.mobilehero;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import shop.development.app.mobilehero.utils.FontsOverride;

public final class App extends Application {
    public static final boolean IS_CRASHLYTICS_WORKING = true;
    /**
     * Filled in onCreate under the keys gr_light, gr_book, gr_medium and gr_bold; a lookup that
     * runs before that finds the map empty.
     */
    public static Map<String, Typeface> fonts = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the font setup, so a crash while loading the fonts is already reported.
        Fabric.with(this, new Crashlytics());
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/GothamRnd-Light.otf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/GothamRnd-Light.otf");


        AssetManager assets = getAssets();

        fonts.put("gr_light", Typeface.createFromAsset(assets, "fonts/GothamRnd-Light.otf"));
        fonts.put("gr_book", Typeface.createFromAsset(assets, "fonts/GothamRnd-Book.otf"));
        fonts.put("gr_medium", Typeface.createFromAsset(assets, "fonts/GothamRnd-Medium.otf"));
        fonts.put("gr_bold", Typeface.createFromAsset(assets, "fonts/GothamRnd-Bold.otf"));
    }

}
