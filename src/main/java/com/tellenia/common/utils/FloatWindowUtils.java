/*
 * Shows heads-up notification cards, one at a time, as a toast-type overlay window at the top of
 * the screen. createFloatWindow wraps each request in a Runnable, appends it to a queue, and posts
 * the head of the queue to a main-looper handler only when isRunning shows nothing is being
 * displayed. Each runnable adds the shared view, animates it in, and sends REMOVE_VIEW_WHAT three
 * seconds later. The handler then removes the view and starts the next queued request. The other
 * methods read the status bar height through reflection and check app-op permissions through
 * AppOpsManager.
 */
package com.tellenia.common.utils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.push.io.workplus.foreverht.im.sdk.utils.ReflectUtil;
import com.iss.ua.common.utils.log.LogUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class FloatWindowUtils {
	/**
	 * 消除窗口的消息what
	 */
	public static final int REMOVE_VIEW_WHAT = 1090;
	public static final String	NOTIFY_ID				= "notifyId";
	public static final String	TIME					= "time";
	public static final String	TITLE					= "title";
	private static final String TAG                     = FloatWindowUtils.class.getSimpleName();
	
	private static WindowManager windowManager;
	/**
	 * One inflated view is reused by every notification, and its ViewHolder is kept in the view's
	 * tag.
	 */
	private static View view;
	private static Context context;
	/**
	 * Set when a queued runnable is posted and cleared by the removal message or a failure, which
	 * keeps at most one card on screen.
	 */
	private static boolean isRunning;
	/**
	 * First-in, first-out queue of pending notifications; each createFloatWindow call appends one.
	 */
	private static LinkedList<Runnable>	runnables	= new LinkedList<Runnable>();
	
	public static class ViewHolder {
		public RelativeLayout notificationRootRl;
		public ImageView	iconIv;
		public TextView		titileTv, timeTv, textTv;
	}
	
	/**
	 * 创建显示浮动通知窗口的runnable
	 */
	private static Runnable runnable ;
	
	private static Handler	handler	= new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Removal is skipped while nothing has been inflated yet.
			if(view != null && context != null){
				windowManager.removeView(view);
			}
			isRunning=false;
			// isRunning has just been cleared, so this chains to the next notification whenever
			// the queue is non-empty.
			if (!isRunning && runnables.size() > 0) {
				isRunning = true;
				handler.post(runnables.removeFirst());
			}
		};
	};
	
	public interface ClickListener
	{
		public void onClick();
	}

	/**
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param title
	 *            通知内容
	 * @param text
	 *            通知文本
	 * @param time
	 *            通知时间
	 * @param clickListener
	 *            监听到用户点击通知窗口
	 */
	public static void createFloatWindow(final Context context, final String title, final String text, final long time,
			final ClickListener clickListener)
	{
		// Only the application context is kept in the static field, so the overlay does not hold
		// an Activity.
		FloatWindowUtils.context = context.getApplicationContext();
		runnable= new Runnable() {
			
			@Override
			public void run() {
				try{
				windowManager = (WindowManager) FloatWindowUtils.context.getSystemService(Context.WINDOW_SERVICE);
				
				ViewHolder vh;
				//如实例化过一次 直接复用已有的view
				if (view == null) {
					view = LayoutInflater.from(FloatWindowUtils.context).inflate(R.layout.notification_layout, null);
					vh = new ViewHolder();
					vh.notificationRootRl = (RelativeLayout)view.findViewById(R.id.notification_root_fr);
					FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) vh.notificationRootRl.getLayoutParams();
					// Pushes the card below the status bar. This runs only on first inflation,
					// because later calls reuse the view and its layout params.
					rlParams.topMargin = getStatusBarHeight(FloatWindowUtils.context);
					vh.iconIv = (ImageView) view.findViewById(R.id.notification_icon);
					vh.titileTv = (TextView) view.findViewById(R.id.notification_title);
					vh.timeTv = (TextView) view.findViewById(R.id.notification_time);
					vh.textTv = (TextView) view.findViewById(R.id.notification_text);
					view.setTag(vh);
				} else {
					vh = (ViewHolder) view.getTag();
				}
				// Needed because a fling or tap may have set the reused view to GONE during the
				// previous notification.
				view.setVisibility(View.VISIBLE);
				vh.iconIv.setImageResource(R.drawable.ic_launcher_production);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				vh.timeTv.setText(sdf.format(new Date(time)));
				// The title argument fills the body text view, while the title view shows the
				// app's label.
				vh.textTv.setText(title);
				vh.titileTv.setText(FloatWindowUtils.context.getApplicationInfo().loadLabel(FloatWindowUtils.context.getPackageManager()));
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
				// A toast-type window; the flags keep it from taking focus and let touches outside
				// it reach the windows below.
				params.type = WindowManager.LayoutParams.TYPE_TOAST;
				// 用以控制手机界面显示
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.format = PixelFormat.TRANSLUCENT;
				params.gravity = Gravity.TOP | Gravity.LEFT;
				params.x = 0;
				params.y = 0;
				params.alpha = 1.0f;
				windowManager.addView(view, params);
				// Slides the card down from 100 pixels above its place over 400 ms, overshooting
				// slightly.
				ObjectAnimator animator = ObjectAnimator.ofFloat(vh.notificationRootRl, "translationY", -100.0f, 0.0f);
				animator.setDuration( 400);
				animator.setInterpolator(new OvershootInterpolator());
				animator.start();
				final GestureDetector mGestureDetector = new GestureDetector(FloatWindowUtils.context, new GestureDetector.SimpleOnGestureListener()
				{
					final int	FLING_MIN_DISTANCE	= 10;
					final int	FLING_MIN_VELOCITY	= 200;

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
					{
						// An upward fling of more than 10 pixels with horizontal speed above 200
						// px/s hides the card. It stays attached to the window manager until the
						// timed removal.
						if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY)
							view.setVisibility(View.GONE);
						else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY);
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e)
					{
						// A tap hides the card only when a listener was given.
						if (clickListener != null)
						{
							clickListener.onClick();
							view.setVisibility(View.GONE);
						}
						return true;
					}
				});
				view.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						return mGestureDetector.onTouchEvent(event);
					}
				});
				// Removal is scheduled 3 seconds after showing, even if the user hid the card
				// earlier.
				handler.sendEmptyMessageDelayed(REMOVE_VIEW_WHAT, 3000);
			}catch(Exception e){
				LogUtil.e(TAG, e.toString());
				// On any failure, such as addView being rejected, the next queued request is
				// started so the queue does not stall.
				isRunning = false;
				if (runnables.size() > 0) {
					isRunning = true;
					handler.post(runnables.removeFirst());
				}
			}
			}
		};
		runnables.addLast(runnable);
		if (!isRunning && runnables.size() > 0) {
			isRunning = true;
			handler.post(runnables.removeFirst());
		}
	}
	
	private static int getStatusBarHeight(Context context) {
		
		int statusBarHeight = 0;
		if(statusBarHeight == 0) {
			try	{
				// Looks up the internal dimen id for the status bar height by reflection; if any
				// step throws, the method returns 0.
				Class<?> clazz = Class.forName("com.android.internal.R$dimen");
				Object object = clazz.newInstance();
				Field field = clazz.getField("status_bar_height");
				int resId = (Integer) field.get(object);
				statusBarHeight =  context.getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	
	private static final int	OP_MIUI			= 24;
	private static final int	OP_NOTIFY		= 11;

	public static boolean isMiuiFloatWindowOpAllowed(Context context)
	{
		// From KitKat on, asks checkOp with OP_MIUI; on earlier versions it tests a bit in the
		// application's flags instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			return checkOp(context, OP_MIUI);
		else
		{
			return (context.getApplicationInfo().flags & 0x8000000) != 0;
		}
	}

	public static boolean isNotificationOpAllowed(Context context)
	{
		// Below ICE_CREAM_SANDWICH_MR1 this always reports allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			return checkOp(context, OP_NOTIFY);
		return true;
	}

	@SuppressLint("NewApi")
	public static boolean checkOp(Context context, int op)
	{
		// Calls AppOpsManager.checkOp reflectively with the op number, the calling uid and the
		// package name. It returns true only for MODE_ALLOWED; any other mode, any exception, or
		// an API level below 19 gives false.
		if (Build.VERSION.SDK_INT >= 19) {  
			Binder.getCallingUid();  
			AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);  
			try  
			{  
				int tmp = (Integer) ReflectUtil.invoke(
						manager,  
						"checkOp",   
						new Class[]{int.class, int.class, String.class}, new Object[]{op, Binder.getCallingUid(), context.getPackageName()});  
	
				if (tmp == AppOpsManager.MODE_ALLOWED) {  
					return true;  
				}  
			}  
			catch(Exception e){  
				LogUtil.e(e.getMessage());
			}  
		} else  
		{  
			LogUtil.e("Below API 19 cannot invoke!");  
		}  
		return false;  
	}
}
