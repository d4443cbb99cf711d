package shop.development.app.mobilehero.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Square image view whose padding on every side is a fixed fraction of its own height, recomputed
 * whenever its bounds change.
 */
public class RelativePaddingSquareImageView extends ImageView {

    public final static float RELATIVE_PADDING_FACTOR = 0.2f;
    private Handler mHandler;

    public RelativePaddingSquareImageView(Context context) {
        super(context);
        init();
    }

    public RelativePaddingSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Handler binds to the constructing thread's looper, so the updater runs after the current
        // layout pass rather than inside it.
        mHandler = new Handler();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Delay the update-call to prevent possible extra re-measures (when we've updated the padding)
        if (changed) {
            // Only update the padding if this view's actual field dimensions have changed
            mHandler.post(mPaddingUpdater);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pick the measure spec with the smaller size; the specs themselves also hold the mode bits.
        int smallerSpec = MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec)
                ? widthMeasureSpec : heightMeasureSpec;

        // Always use the same width and height - so always fit this view's dimension to a square,
        // using the smallest value found from above
        super.onMeasure(smallerSpec, smallerSpec);
    }

    private final Runnable mPaddingUpdater = new Runnable() {
        @Override
        public void run() {
            int height = RelativePaddingSquareImageView.this.getHeight();
            // Truncates toward zero: height 200 gives 40 px per side, height 12 gives 2.
            int paddingValue = (int) (height * RELATIVE_PADDING_FACTOR);

            // Setting the padding will trigger another pass through the view layout phase.
            RelativePaddingSquareImageView.this.setPadding(
                    paddingValue,
                    paddingValue,
                    paddingValue,
                    paddingValue);

            // Forcing a re-measure on the direct parent forces all views to be re-measured, hence
            // updating the dimensions of this view in the process; a view removed meanwhile has none
            ViewParent parent = RelativePaddingSquareImageView.this.getParent();
            if (parent != null) parent.requestLayout();
        }
    };
}
