/*
 * A swipe-to-confirm control: a rounded front bar with a label covers a back bar and a check icon,
 * and dragging moves the front bar's left edge. Releasing past half the width animates the bar to
 * the right end, recolors the back, sets isSwiped and notifies the listener; otherwise it slides
 * back. Each onMeasure calls initDrawingValues, which rebuilds colors, limits and rectangles from
 * isSwiped. ignoreTouchEvents gates dragging during and after animations, and isSwiped survives
 * state save/restore inside a Bundle.
 */
package shop.development.app.mobilehero.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import shop.development.app.mobilehero.App;
import shop.development.app.mobilehero.R;

public class SwipeButton extends View {

    String TAG = "SwipeButton";
    /**
     * Fallback colors, used when the matching styled attribute is absent.
     */
    private static final int DEFAULT_COLOR_FRONT = Color.parseColor("#ff48a1f8");
    private static final int DEFAULT_COLOR_BACK = Color.parseColor("#ff1b641b");
    private static final int DEFAULT_COLOR_PROGRESS = Color.parseColor("#ff215cbc");

    private int colorFront;
    private int colorBack;
    private int colorProgress;
    private String text;
    /**
     * Set only when a rightward animation ends; initDrawingValues reads it to pick the swiped or
     * unswiped look.
     */
    private boolean isSwiped;

    private Paint paintFront;
    private Paint paintBack;
    private Paint textPaint;

    /**
     * Bounds for frontRect.left, set to 0 and the measured width in initDrawingValues.
     */
    private int min_left;
    private int max_left;
    private int diffX;
    private int eventStartX;
    private int eventLastX;
    private RectF frontRect;
    private RectF backRect;
    /**
     * frontRect.left at ACTION_DOWN; each move adds the finger offset to this.
     */
    float leftPositionStart;
    /**
     * 10dp inset, shared by the label and the check icon's left edge.
     */
    float textOffset;
    float textSize;
    float radius;
    Drawable checkCircleDrawable;

    private GestureDetectorCompat mDetector;
    /**
     * While true, touches go to the default View handling so drags no longer move the bar.
     */
    boolean ignoreTouchEvents;
    private OnSwipeCompleteListener listener;


    public interface OnSwipeCompleteListener{
        void onSwipe();
    }

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        text = "";
        isSwiped = false;
        ignoreTouchEvents = false;

        // Attributes are read by index 0 to 3: front, back and progress colors, then the label.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.swipebutton);
        colorFront = array.getColor(0, DEFAULT_COLOR_FRONT);
        colorBack = array.getColor(1, DEFAULT_COLOR_BACK);
        colorProgress = array.getColor(2, DEFAULT_COLOR_PROGRESS);
        String label = array.getString(3);
        // A label "pay" becomes ">> PAY"; a missing label gives ">> ".
        text = ">> " + (label != null ? label.toUpperCase() : "");

        // Converts dp to pixels, so at density 2 the 10dp offset is 20px.
        textOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10.0f, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18.0f, getResources().getDisplayMetrics());
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3.0f, getResources().getDisplayMetrics());

        array.recycle();

        init(context);
    }

    private void init(Context context) {
        mDetector = new GestureDetectorCompat(getContext(), new GestureListener());

        paintFront = new Paint();
        paintFront.setAntiAlias(true);

        paintBack = new Paint();
        paintBack.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTypeface(App.fonts.get("gr_medium"));
        textPaint.setTextSize(textSize);

        frontRect = new RectF();
        backRect = new RectF();

        checkCircleDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_check_circle_white
                ,null);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Back, icon, front, then text: the front bar hides the icon until its left edge slides
        // past it, since its right edge stays at the view width.
        canvas.drawRoundRect(backRect, radius, radius, paintBack);

        checkCircleDrawable.draw(canvas);

        canvas.drawRoundRect(frontRect, radius, radius, paintFront);

        // Baseline that centers text vertically; with height 100, ascent -20 and descent 5, y = 50
        // + 7.5, cast to 57.
        int y = (int) ((frontRect.height() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        canvas.drawText(text, frontRect.left + textOffset , y, textPaint);

    }




    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Returning true keeps this view receiving the rest of the gesture.
        boolean retVal = true;
        if(ignoreTouchEvents){
            retVal = super.onTouchEvent(me);
        }else {
            final int action = MotionEventCompat.getActionMasked(me);

            switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    eventStartX = (int) me.getX();
                    leftPositionStart = frontRect.left;
                    Log.d(TAG, "ACTION_DOWN: " + eventStartX);
                    break;

                case (MotionEvent.ACTION_UP):
                    diffX = (int) (me.getRawX() - eventStartX);
                    Log.d(TAG, "ACTION_UP: " + me.getX());
                    // The final position decides the outcome: with width 400, a left edge of 250
                    // exceeds 200, so the swipe completes.
                    moveToDest(frontRect.left > max_left / 2);
                    break;

                case (MotionEvent.ACTION_CANCEL):
                    // A parent took the gesture over: the bar goes back to the start.
                    moveToDest(false);
                    break;

                case (MotionEvent.ACTION_MOVE):
                    eventLastX = (int) me.getX();
                    // A finger beyond the right edge ends the drag at once, finishing on whichever
                    // side the current left edge favors.
                    if (eventLastX > max_left) {
                        moveToDest(frontRect.left > max_left / 2);
                        break;
                    }

                    // Starting at left 0 with the finger moving from 30 to 130 gives left 100;
                    // positions outside the bounds are dropped, not clamped, so the bar stays put.
                    diffX = eventLastX - eventStartX;
                    float tempX = leftPositionStart + diffX;
                    if (tempX >= min_left && tempX <= max_left) {
                        frontRect.left = tempX;
                        invalidateView();
                    }

                    break;
                default:
                    break;
            }
        }
        return retVal;
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

    }

    /**
     * Touches are blocked from the start; after a leftward run they are re-enabled, but after a
     * rightward run they stay blocked until initDrawingValues runs for an unswiped state.
     */
    public void moveToDest(final boolean toRight){
        ignoreTouchEvents = true;
        // Animates the left edge over 500ms from its current value, truncated to int, to either
        // bound.
        ValueAnimator finAnim = ValueAnimator.ofInt((int) frontRect.left, toRight?max_left:min_left);
        finAnim.setDuration(500);
        finAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        finAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields boxed Integer values, so this cast unboxes them.
                frontRect.left = (int) animation.getAnimatedValue();
                invalidateView();
            }
        });
        finAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(toRight){
                    paintBack.setColor(colorBack);
                    isSwiped = true;
                    if(listener!=null)
                        listener.onSwipe();
                }else{
                    ignoreTouchEvents = false;
                }
            }
        });
        finAnim.start();
    }

    private void invalidateView() {
        // invalidate only works on the UI thread; other threads must use postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Runs on every measure pass and on reset, so any re-measure puts the front bar back at left
     * 0, and in the swiped state it hides the front bar and its text.
     */
    void initDrawingValues(){
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if(isSwiped){
            ignoreTouchEvents = true;
            paintBack.setColor(colorBack);
            paintFront.setColor(Color.TRANSPARENT);
            textPaint.setColor(Color.TRANSPARENT);
        }else{
            ignoreTouchEvents = false;
            paintBack.setColor(colorProgress);
            paintFront.setColor(colorFront);
            textPaint.setColor(Color.WHITE);
        }

        min_left = 0;
        max_left = width;

        frontRect.set(0, 0, width, height);
        backRect.set(0,0,width,height);

        // Center the check icon vertically, offset from the left edge
        int intrinsicWidth = checkCircleDrawable.getMinimumWidth();
        int intrinsicHeight = checkCircleDrawable.getMinimumHeight();

        checkCircleDrawable.setBounds((int)textOffset, (height-intrinsicHeight)/2, (int)textOffset+intrinsicWidth, (height+intrinsicHeight)/2);
    }

    /**
     * Clearing isSwiped before reinitializing restores the progress color and re-enables touches.
     */
    public void reset(){
        isSwiped = false;
        initDrawingValues();
        invalidateView();
    }

    /**
    * The view gets the available size and it can decide on the size it needs.
    *
    * The function gets 2 parameters: widthMeasureSpec and heightMeasureSpec
    * This parameters tells about the allowed size and the allowed mode (upper size (AT_MOST) or specific size (EXACTLY))
    * If it chooses the size, you should call setMeasuredDimension(width, height);
    * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set here is overwritten below; the superclass call only satisfies the measure
        // contract.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Desired sizes are 0, so wrap_content or unspecified sizes yield 0 and the view needs
        // exact dimensions to show.
        int desiredWidth = 0;
        int desiredHeight = 0;

        // Measure Width
        int width = measureDimension(desiredWidth, widthMeasureSpec);

        // Measure Height
        int height = measureDimension(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);

        initDrawingValues();
    }

    /**
     * EXACTLY 300 gives 300, AT_MOST 300 with desired 0 gives 0, and UNSPECIFIED gives the desired
     * size.
     */
    public int measureDimension(int desiredSize, int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // The desired size, limited by the specified size
            result = Math.min(desiredSize, specSize);
        } else {
            //Default  the desired size.
            result = desiredSize;
        }

        return result;
    }


    public void setListener(OnSwipeCompleteListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle carries the saved flag; the unwrapped superclass state is then passed on,
        // and the next measure applies the restored flag.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.isSwiped = bundle.getBoolean("isSwiped");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state so onRestoreInstanceState can unpack both parts.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isSwiped", this.isSwiped);
        return bundle;
    }


}
