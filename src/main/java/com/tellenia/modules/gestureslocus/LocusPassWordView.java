/*
 * Draws a 3x3 grid of dots and records the order in which one stroke passes over them.
 * onSizeChanged lays out the centres and radius, and onTouchEvent adds each newly touched dot to
 * mSelected. onDraw fills the chosen dots, joins them with lines and adds a trailing line to the
 * finger. On lift the order becomes a digit string such as "0125"; the listener may then call
 * markError, clearPassword or resetPassWord.
 */
package com.tellenia.modules.gestureslocus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tellenia.common.utils.TelleniaPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件：手指依次连过的点(0-8)组成密码，抬起时回调OnCompleteListener。
 * 保存的密码存放在TelleniaPreferenceManager的GesturePassword中。
 */
public class LocusPassWordView extends View {

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    /**
     * Dot indices in touch order; each dot appears at most once.
     */
    private final List<Integer> mSelected = new ArrayList<Integer>();
    private final float[] mX = new float[9];
    private final float[] mY = new float[9];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    /**
     * -1 means no finger is down, which hides the trailing line.
     */
    private float mTouchX = -1, mTouchY = -1;
    private boolean mError = false;
    private OnCompleteListener mListener;

    public LocusPassWordView(Context context) {
        super(context);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A square grid centred in the view; e.g. 300x450 gives cell 100, left 0, top 75 and
        // radius 25.
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2, top = (h - cell * 3) / 2;
        mRadius = cell / 4;
        for (int i = 0; i < 9; i++) {
            // i % 3 is the column and i / 3 the row, so index 4 is the centre dot.
            mX[i] = left + cell * (i % 3) + cell / 2;
            mY[i] = top + cell * (i / 3) + cell / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mError ? Color.RED : Color.rgb(0x33, 0x99, 0xdd);
        mPaint.setStrokeWidth(mRadius / 4);
        for (int i = 0; i < 9; i++) {
            boolean on = mSelected.contains(i);
            mPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(on ? color : Color.GRAY);
            canvas.drawCircle(mX[i], mY[i], mRadius, mPaint);
        }
        mPaint.setColor(color);
        // Lines start from the second chosen dot, joining each pair in order.
        for (int i = 1; i < mSelected.size(); i++) {
            int a = mSelected.get(i - 1), b = mSelected.get(i);
            canvas.drawLine(mX[a], mY[a], mX[b], mY[b], mPaint);
        }
        if (!mSelected.isEmpty() && mTouchX >= 0) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(mX[last], mY[last], mTouchX, mTouchY, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new stroke discards the previous path and the error colour.
            clearPassword();
            // fall through: the first point may be under the finger
        case MotionEvent.ACTION_MOVE:
            mTouchX = event.getX();
            mTouchY = event.getY();
            for (int i = 0; i < 9; i++) {
                float dx = mTouchX - mX[i], dy = mTouchY - mY[i];
                // A dot counts once the finger is within its radius; dots already chosen are
                // skipped, so crossing one again adds nothing.
                if (dx * dx + dy * dy <= mRadius * mRadius && !mSelected.contains(i)) {
                    mSelected.add(i);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            // Only X is reset; onDraw checks mTouchX alone to drop the trailing line.
            mTouchX = -1;
            // A lift with no dot touched reports nothing, so listeners never see an empty string.
            if (!mSelected.isEmpty() && mListener != null) {
                mListener.onComplete(getDrawnPassword());
            }
            break;
        }
        // Redraws after every event and claims all touches so that MOVE and UP keep arriving.
        invalidate();
        return true;
    }

    private String getDrawnPassword() {
        StringBuilder sb = new StringBuilder();
        for (int i : mSelected) {
            sb.append(i);
        }
        return sb.toString();
    }

    /** 清除画出的路径 */
    public void clearPassword() {
        mSelected.clear();
        mError = false;
        invalidate();
    }

    /** 把画出的路径标为错误(红色) */
    public void markError() {
        mError = true;
        invalidate();
    }

    /**
     * True when no gesture is stored; verifyPassword then always returns false.
     */
    public boolean isPasswordEmpty() {
        return getSavedPassword().length() == 0;
    }

    public boolean verifyPassword(String password) {
        return !isPasswordEmpty() && getSavedPassword().equals(password);
    }

    /** 保存新的手势密码 */
    public void resetPassWord(String password) {
        TelleniaPreferenceManager.instance().setGesturePassword(getContext(), password);
    }

    private String getSavedPassword() {
        return TelleniaPreferenceManager.instance().getGesturePassword(getContext());
    }
}
