/*
 * Button that hides its text and draws a spinning progress, success or fail icon according to its
 * state. A gesture detector turns taps into clicks: only in the DEFAULT state does a tap switch to
 * loading, when mDisplayLoad allows it, and call the stored listener. The timed setters post a
 * Runnable that runs an optional callback and then returns the button to DEFAULT. onLayout sizes
 * the icons and onDraw picks one by state.
 */
package shop.development.app.mobilehero.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import shop.development.app.mobilehero.R;

public class LoadingButton extends Button {

    private static final String TAG = "LoadingButton";
    /**
     * Opacity used in every state except DEFAULT.
     */
    public static final float ALPHA_INACTIVE = 0.7f;
    /**
     * Extra delay added only to the timed success reset.
     */
    private static final int TIME_FOR_ANIMATION = 500;
    private static final long LOADING_TIMEOUT = 1000 * 5;

    private enum State {
        DEFAULT,
        LOADING,
        FAILED,
        SUCCESS,
    }

    private GestureDetectorCompat mDetector;

    /**
     * onDraw reads this to choose which icon to draw.
     */
    private State mState = State.DEFAULT;

    private Drawable mProgressIcon;
    private Drawable mSuccessIcon;

    private Drawable mFailIcon;

    /**
     * When false, a tap still calls the listener but does not enter LOADING.
     */
    private boolean mDisplayLoad = true;

    /**
     * The rotation angle is read on each draw of the progress icon. It runs one turn per second
     * from init on, while the button is attached to a window.
     */
    private ValueAnimator mProgressRotation = ValueAnimator.ofInt(0, 360);

    private View.OnClickListener mClickListener;

    public LoadingButton(Context context) {
        super(context);
        init();
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Instantiate the gesture detector with the view's
        // context and an implementation of
        // GestureDetector.OnGestureListener
        mDetector = new GestureDetectorCompat(getContext(), new MyGestureListener());
        // The animator repeats forever from 0 to 360 at a linear speed, so the angle maps straight
        // to time.
        mProgressRotation.setRepeatCount(ValueAnimator.INFINITE);
        mProgressRotation.setRepeatMode(ValueAnimator.RESTART);
        mProgressRotation.setInterpolator(new LinearInterpolator());
        mProgressRotation.setDuration(1000l);
        mProgressRotation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the animator again after a detach cancelled it.
        mProgressRotation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the endless animator while the view is off screen.
        mProgressRotation.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each icon is a square half the button's height, centered; on a 400x120 button the side
        // is 60 and the bounds run from 170 to 230 across and from 30 to 90 down.
        int iconSide = getMeasuredHeight() / 2;

        int iconStartX = (getMeasuredWidth() - iconSide) / 2;
        int iconStartY = (getMeasuredHeight() - iconSide) / 2;

        // The drawables are reloaded on every layout pass, so onDraw must not run before the first
        // layout.
        mProgressIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.spinner_circle, null);
        mProgressIcon.setBounds(
                iconStartX,
                iconStartY,
                iconStartX + iconSide,
                iconStartY + iconSide
        );

        mSuccessIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_success_32dp, null);
        mSuccessIcon.setBounds(
                iconStartX,
                iconStartY,
                iconStartX + iconSide,
                iconStartY + iconSide
        );

        mFailIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_fail_32dp, null);
        mFailIcon.setBounds(
                iconStartX,
                iconStartY,
                iconStartX + iconSide,
                iconStartY + iconSide
        );
    }

    /**
     * setLoading(false) resets only from LOADING, so it does not clear a success or fail icon.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            mState = State.LOADING;
            showText(false);
            setAlpha(ALPHA_INACTIVE);
        } else if (mState == State.LOADING) {
            resetState();
        }
        invalidate();
    }

    /**
     * Keeps the text color but sets its alpha to 0 or 255, so hidden text still takes its space
     * and the button size does not change.
     */
    private void showText(boolean isTextVisible) {
        int textColor = getCurrentTextColor();
        setTextColor(Color.argb(
                isTextVisible ? 255 : 0,
                Color.red(textColor),
                Color.green(textColor),
                Color.blue(textColor)
                )
        );
    }

    /**
     * After the delay, setLoading(false) resets only if the button is still LOADING.
     */
    public void setLoading(long resetAfter) {
        setLoading(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
            }
        }, resetAfter);
    }

    public void setLoading(long resetAfter, final Runnable r) {
        setLoading(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback runs before the reset check, whatever the state is by then.
                r.run();
                setLoading(false);
            }
        }, resetAfter);
    }

    public void setSuccess() {
        mState = State.SUCCESS;
        showText(false);
        setAlpha(ALPHA_INACTIVE);
        invalidate();
    }

    /**
     * The reset waits for the given time plus TIME_FOR_ANIMATION, so 1000 ms becomes 1500 ms.
     */
    public void setSuccess(long successIconDuration) {
        setSuccess();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetState();
            }
        }, successIconDuration + TIME_FOR_ANIMATION); // Create timeout for status change
    }

    public void setSuccess(long successIconDuration, final Runnable runAfterCount) {
        setSuccess();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                runAfterCount.run();
                // resetState runs even if another state was set during the delay.
                resetState();
            }
        }, successIconDuration + TIME_FOR_ANIMATION); // Create timeout for status change
    }

    public void setFailed() {
        mState = State.FAILED;
        showText(false);
        setAlpha(ALPHA_INACTIVE);
        invalidate();
    }

    /**
     * Unlike the success variants, no TIME_FOR_ANIMATION is added to this delay.
     */
    public void setFailed(long failIconDuration) {
        setFailed();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetState();
            }
        }, failIconDuration);
    }

    public void setFailed(long failIconDuration, final Runnable runAfterCount) {
        setFailed();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                runAfterCount.run();
                resetState();
            }
        }, failIconDuration); // Create timeout for status change
    }

    /**
     * Shared end point of every timed state: DEFAULT, full opacity and visible text.
     */
    public void resetState() {
        mState = State.DEFAULT;
        showText(true);
        setAlpha(1f);
        invalidate();
    }

    public void setDisplayLoad(boolean doDisplayLoad) {
        this.mDisplayLoad = doDisplayLoad;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event so it can report a single tap, and super still handles
        // pressed state.
        mDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (mState) {
            case LOADING:
                drawProgressIcon(canvas);
                break;
            case FAILED:
                drawFailedIcon(canvas);
                break;
            case SUCCESS:
                drawSuccessIcon(canvas);
                break;
            default:
                break;
        }
    }

    private void drawSuccessIcon(Canvas canvas) {
        mSuccessIcon.draw(canvas);
    }

    private void drawFailedIcon(Canvas canvas) {
        mFailIcon.draw(canvas);
    }

    private void drawProgressIcon(Canvas canvas) {
        canvas.save();
        // Turns the canvas about the view's center by the animator's current angle, and restore
        // undoes it after the icon is drawn.
        canvas.rotate(
                (int) mProgressRotation.getAnimatedValue(),
                getWidth() / 2,
                getHeight() / 2
        );
        mProgressIcon.draw(canvas);
        canvas.restore();
        // Each draw schedules another invalidate 50 ms later, about 20 frames per second; the loop
        // ends once the state leaves LOADING and this method is no longer called.
        postDelayed(invalidator, 50);
    }

    /**
     * The listener is stored instead of being passed to super, so it runs only from the detector's
     * tap in the DEFAULT state.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }

    /**
     * One shared Runnable, used for the delayed redraws of the progress icon.
     */
    Runnable invalidator = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mState == State.DEFAULT) {
                if (mDisplayLoad) {
                    setLoading(true);
                }
                if (mClickListener != null) {
                    mClickListener.onClick(LoadingButton.this);
                }
            }
            // Returns true for every tap, whatever the state.
            return true;
        }
    }
}
