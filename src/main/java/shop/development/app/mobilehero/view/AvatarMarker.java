/*
 * Builds a Google Maps marker whose icon can be loaded from a URL with Picasso and cropped into a
 * circle. Chained setters fill a MarkerOptions, and addTo creates the marker from it. If the image
 * arrives before addTo, the round icon goes into the options; if it arrives after, it is set on
 * the live marker. A static set keeps each pending load target alive until the load ends.
 */
package shop.development.app.mobilehero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

import shop.development.app.mobilehero.utils.Utils;

public class AvatarMarker {

    private static final String TAG = "AvatarMarker";
    private Context mContext;
    private MarkerOptions mMarkerOptions;

    /**
     * Diameter of the round icon in dp, turned into pixels by Utils.pxFromDp.
     */
    public static final int AVATAR_SIZE_DP = 48;
    private Marker mMarker;
    private int mColor;

    public AvatarMarker(Context context) {
        mContext = context;
        mMarkerOptions = new MarkerOptions();
        // Anchor 0.5, 0.5 puts the center of the icon on the position, and flat lays the icon on
        // the map surface.
        mMarkerOptions.flat(true).anchor(0.5f, 0.5f);
    }

    /**
     * Allowed only before addTo, because it only edits the options.
     */
    public AvatarMarker icon(@DrawableRes int icon) {
        if (mMarker != null) {
            throw new IllegalStateException("Cannot change icon after marker was already set");
        }
        mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(icon));

        return this;
    }

    /**
     * Starts the load and returns at once, and unlike icon it may be called after addTo because
     * the target updates the live marker.
     */
    public AvatarMarker iconUrl(String imgUrl) {
        if (imgUrl == null) {
            throw new IllegalArgumentException("can't set null icon url");
        }
        Target loadTarget = new LoadTarget();
        registerTarget(loadTarget);
        Picasso.with(mContext)
                .load(imgUrl)
                .into(loadTarget);

        return this;
    }

    public AvatarMarker position(LatLng latLng) {
        mMarkerOptions.position(latLng);
        return this;
    }

    public AvatarMarker title(String title) {
        mMarkerOptions.title(title);
        return this;
    }

    /**
     * The marker is built from the options as they are now; position or title set later change
     * only mMarkerOptions, not the returned marker.
     */
    public Marker addTo(GoogleMap map) {
        mMarker = map.addMarker(mMarkerOptions);
        return mMarker;
    }

    /**
     * Scales the source so its smaller side fills a square of targetSize, centers it, and clips it
     * to a circle. With targetSize 144 px and a 300x200 source, scale is max(0.48, 0.72) = 0.72,
     * so the scaled bitmap is 216x144 and is shifted left by 36 px to keep its middle.
     */
    private Bitmap createMarkerBitmap(Bitmap sourceBitmap) {
        final float sourceWidth = sourceBitmap.getWidth();
        final float sourceHeight = sourceBitmap.getHeight();

        final float targetSize = Utils.pxFromDp(mContext, AVATAR_SIZE_DP);

        // scale so that the smaller dimension fills the target frame
        final float scale = Math.max(targetSize / sourceWidth, targetSize / sourceHeight);
        // Half of the side is used both as the circle's center coordinate and as its radius.
        final float radius = targetSize / 2;

        Matrix matrix = new Matrix();

        //resize the bit map
        matrix.postScale(scale, scale);

        // The matrix scales the whole source into a new bitmap.
        Bitmap scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, (int) sourceWidth, (int) sourceHeight, matrix, true);

        // Create a new bitmap to put the marker image in
        Bitmap outputBitmap = Bitmap.createBitmap((int) targetSize, (int) targetSize, Bitmap.Config.ARGB_8888);

        // Drawing on this canvas writes into outputBitmap.
        Canvas canvas = new Canvas(outputBitmap);

        // Create a shader that sets the conversion bitmap as the pattern to be drawn
        BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        //Center the bmp in the outBmp
        matrix.reset();
        // Moves the scaled image so its center meets the frame's center; in the 216x144 example
        // this is a shift of -36, 0.
        matrix.postTranslate(
                targetSize / 2 - scaledBitmap.getWidth() / 2,
                targetSize / 2 - scaledBitmap.getHeight() / 2);
        // The shader uses this matrix to place its pattern under the circle drawn below.
        shader.setLocalMatrix(matrix);

        //paint the bitmap
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        //draw a circle
        canvas.drawCircle(radius, radius, radius, paint);

        // createBitmap can return the source itself, so only a separate scaled copy is recycled
        // and the source is left untouched.
        if (scaledBitmap != sourceBitmap) scaledBitmap.recycle();
        return outputBitmap;
    }

    // strong references keep Picasso targets from being garbage collected before loading
    public static Set<Target> sActiveTargets = new HashSet<>();

    /**
     * Keeps a strong reference to the target until its callback removes it.
     */
    private static void registerTarget(Target target) {
        sActiveTargets.add(target);
    }

    private static void unRegisterTarget(Target target) {
        sActiveTargets.remove(target);
    }

    /**
     * Inner class, so its callbacks read and update the outer marker and options.
     */
    private class LoadTarget implements Target {

        // debug only
        private boolean mLoaded;

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Before addTo the icon goes into the options for addTo to use; after addTo it
            // replaces the icon of the live marker.
            if (mMarker == null) {
                mMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(bitmap)));
            } else {
                mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(bitmap)));
            }

            mLoaded = true;
            // Dropping the reference lets the target be garbage collected once loading has
            // finished.
            unRegisterTarget(this);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            unRegisterTarget(this);
            Log.d(TAG, "onBitmapFailed: failed");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        /**
         * Logs an error if the target is collected before a bitmap arrived, which includes every
         * failed load, since onBitmapFailed never sets mLoaded.
         */
        @Override
        protected void finalize() throws Throwable {
            super.finalize();

            if (!mLoaded) {
                Log.e(TAG, "finalize: target finalized before image loaded");
            }
        }
    }
}
