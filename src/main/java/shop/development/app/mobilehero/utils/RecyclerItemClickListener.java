package shop.development.app.mobilehero.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView into the row view and its adapter position. A
 * touch outside any row, or on a row without a position yet, is not reported.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View childView, int position);

        void onItemLongPress(View childView, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    /**
     * The list that received the current gesture; the long press arrives without it.
     */
    private RecyclerView mRecyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView == null) {
                    return;
                }
                int position = mRecyclerView.getChildAdapterPosition(childView);
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemLongPress(childView, position);
                }
            }
        });
    }

    /**
     * The touch is never taken from the list, so it still scrolls and the rows still get it.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        mRecyclerView = view;
        if (mGestureDetector.onTouchEvent(e)) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                int position = view.getChildAdapterPosition(childView);
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(childView, position);
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
