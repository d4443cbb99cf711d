/*
 * TextView that shows the time elapsed since a start timestamp as hours, minutes and seconds. A
 * Runnable posts itself again every second while running. An optional second TextView shows money:
 * the hourly rate times the hours elapsed, or the rate as a fixed amount. The money settings are
 * read on every tick, so setMoneyCounter takes effect on the next update.
 */
package shop.development.app.mobilehero.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class Chronometer extends TextView{

    /**
     * Start time in epoch milliseconds, where 0 means no start time has been set yet.
     */
    private long mStartedAt;

    private boolean isRunning;

    private long mUpdateIntervalMillis = 1000;

    private TextView mMoneyCounter;

    private float mHourlyRate;

    private boolean mIsHourlyRate;

    private float mElapsedMoney;

    public Chronometer(Context context) {
        super(context);
    }

    public Chronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // An existing start time is kept, so stop followed by start shows the full time since the
        // first start, including the paused gap.
        if (mStartedAt == 0l) {
            mStartedAt = System.currentTimeMillis();
        }
        isRunning = true;
        post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if (isRunning) {
                    long delta = System.currentTimeMillis() - mStartedAt;
                    long hours = TimeUnit.MILLISECONDS.toHours(delta);
                    // Hours come from TimeUnit and do not wrap at 24, so 90,000,000 ms shows
                    // "25:". Minutes and seconds are what is left within the hour and the minute.
                    Chronometer.this.setText(String.format("%02d:", hours) + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(delta) % 60, TimeUnit.MILLISECONDS.toSeconds(delta) % 60));

                    if (mMoneyCounter != null) {
                        if (mIsHourlyRate) {
                            final float millisPerHour = 1000 * 60 * 60;
                            // With a rate of 20 and a delta of 5,400,000 ms, hoursElapsed is 1.5
                            // and the counter shows 30.00$.
                            float hoursElapsed = delta / millisPerHour;
                            mElapsedMoney = mHourlyRate * hoursElapsed;
                            mMoneyCounter.setText(String.format("%02.2f$", mElapsedMoney));
                        } else {
                            // In fixed mode the rate is shown as it is and mElapsedMoney is not
                            // changed.
                            mMoneyCounter.setText(String.valueOf(mHourlyRate) + "$");
                        }
                    }

                    // Rescheduled only from inside the isRunning check, so after stop the next
                    // tick runs once and then the loop ends.
                    Chronometer.this.postDelayed(this, mUpdateIntervalMillis);
                }
            }
        });
    }

    /**
     * @param timerStartedFrom given a timestamp a timer is started from this point
     */
    public void startedFrom(long timerStartedFrom) {
        // The timestamp must be epoch milliseconds, the same unit as System.currentTimeMillis, or
        // delta comes out wrong.
        mStartedAt = timerStartedFrom;
        start();
    }

    public void setMoneyCounter(TextView moneyCounter, float hourlyRate, boolean isHourlyRate) {
        mMoneyCounter = moneyCounter;
        mHourlyRate = hourlyRate;
        mIsHourlyRate = isHourlyRate;
    }

    public void stop() {
        isRunning = false;
    }

    /**
     * The value from the last hourly tick; fixed mode never updates it.
     */
    public float getElapsedMoney() {
        return mElapsedMoney;
    }
}
