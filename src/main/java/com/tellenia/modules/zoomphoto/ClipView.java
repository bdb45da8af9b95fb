/*
 * Draws a square crop frame over the view and shades everything outside it with translucent black,
 * then outlines the square in white. The square's side is the view width minus twice
 * BORDERDISTANCE, and it is centred vertically. For a 720x1280 view the side is 620, so the top
 * and bottom edges sit at 330 and 950, and the right mask starts at 670.
 */
package com.tellenia.modules.zoomphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View
{
	/**
	 * Horizontal inset in pixels between each view edge and the crop square; it fixes both the
	 * square's x position and its size.
	 */
	public static final int BORDERDISTANCE = 50;

	private Paint mPaint = new Paint();

	public ClipView(Context context)
	{
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		// 裁剪框的边长
		int borderlength = viewWidth - 2 * BORDERDISTANCE;

		// The one Paint is reused across draws, so the mask colour is set again at the start of
		// each pass because the previous pass left it white.
		mPaint.setColor(0xAA000000);

		// 上方遮罩
		canvas.drawRect(0, 0, viewWidth, (viewHeight - borderlength) / 2, mPaint);

		// 下方遮罩
		canvas.drawRect(0, (viewHeight + borderlength) / 2, viewWidth, viewHeight, mPaint);

		// 左侧遮罩
		canvas.drawRect(0, (viewHeight - borderlength) / 2, BORDERDISTANCE, (viewHeight + borderlength) / 2, mPaint);

		// 右侧遮罩
		canvas.drawRect(borderlength + BORDERDISTANCE, (viewHeight - borderlength) / 2, viewWidth,
				(viewHeight + borderlength) / 2, mPaint);

		// 绘制边框
		mPaint.setColor(0xFFFFFFFF);
		// Stroke width only affects the outline lines drawn after it; the mask rectangles above
		// were already drawn as fills.
		mPaint.setStrokeWidth(2);

		// 上边的线
		canvas.drawLine(BORDERDISTANCE, (viewHeight - borderlength) / 2, viewWidth - BORDERDISTANCE, (viewHeight - borderlength) / 2, mPaint);

		// 下边的线
		canvas.drawLine(BORDERDISTANCE, (viewHeight + borderlength) / 2, viewWidth - BORDERDISTANCE, (viewHeight + borderlength) / 2, mPaint);

		// 左边的线
		canvas.drawLine(BORDERDISTANCE, (viewHeight - borderlength) / 2, BORDERDISTANCE, (viewHeight + borderlength) / 2, mPaint);

		// 右边的线
		canvas.drawLine(viewWidth - BORDERDISTANCE, (viewHeight - borderlength) / 2, viewWidth - BORDERDISTANCE,
				(viewHeight + borderlength) / 2, mPaint);
	}

}
