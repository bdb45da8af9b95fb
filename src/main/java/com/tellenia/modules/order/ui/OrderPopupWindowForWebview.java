/*
 * Shows a full-screen popup holding a WebView that loads a payment gateway page for the given
 * token, then turns the page's outcome into native dialogs and screen changes. The constructor
 * builds the view, starts the load and creates the popup, so show() can follow right away.
 * MyWebViewClient checks each navigated URL for a requestnative result: success goes to
 * handlePaySucess, which picks the lottery or plain success dialog, and failure goes to
 * handlePayFail. The back button asks for confirmation, then releases stock in cancelOrderPay.
 * Every ending dismisses the popup and pops MainTabActivity to another fragment, so context must
 * be a MainTabActivity.
 */
package com.tellenia.modules.order.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.CommPopupWindow;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.lottery.LotteryFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.net.OrderCompleteNet;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.orderform.ui.DraftOrderFragment;
import com.tellenia.modules.orderform.ui.HomeOrderFragment;
import com.tellenia.modules.orderform.ui.ServiceOrderFragment;
import com.tellenia.modules.orderform.ui.StoresOrderFragment;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPopupWindowForWebview {
	public TextView textView1;
	public TextView msg_textview;
	public WebView webView;
	public ImageLoader mImageLoader;
	private RelativeLayout bgTitle;
	/**
	 * The full-screen popup built by initPopWindow; every result path dismisses it before opening
	 * the next dialog or screen.
	 */
	private PopupWindow menuPopUp;
	/**
	 * Held in a field so the dialog's own click listener can dismiss it.
	 */
	private OrderPopupWindow menuPopupWindow;
	/**
	 * Exit-confirmation dialog, kept in a field because its button listeners are created before it
	 * is assigned and must still reach it.
	 */
	OrderPopupWindow orderPopupWindow;
	private Context context;
	private LayoutInflater inflater;
	View containView;
	/** 抽奖弹出框 */
	private CommPopupWindow commPopupWindow = null;
	/** 弹出位置 true: 显示在底部 false: 显示在中间 */
	private boolean isBottomOrCenter = false;
	Button back;
	int defaultImg = R.drawable.home_item_bg_g;

	/**
	 * The token is appended to the gateway address, followed by an empty bank_type parameter;
	 * containView anchors every follow-up dialog.
	 */
	public OrderPopupWindowForWebview(Context context, final View containView,String token) {
		this.inflater = LayoutInflater.from(context);
		this.containView = containView;
		this.context = context;
		final View contain = this.inflater
				.inflate(R.layout.order_prompt_webview, null);

		bgTitle = (RelativeLayout) contain.findViewById(R.id.bg_title);
		back = (Button) contain.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// The first listener confirms leaving, closing the dialog and cancelling the
				// payment; the second only closes the dialog and keeps the payment page open.
				orderPopupWindow = new OrderPopupWindow(context,
						new View.OnClickListener() {
							public void onClick(View arg0) {
								orderPopupWindow.dismiss();

								cancelOrderPay();
							}
						},
					new View.OnClickListener() {public void onClick(View v) {
							orderPopupWindow.dismiss();
						}
					}, "本次支付尚未完成，退出后您可以在购货单中找回该订单进行支付。是否马上退出支付？");
				orderPopupWindow.show(containView);
			}
		});
		
		
		// Reuses the image loader held by the OrderInstance singleton for this context.
		mImageLoader = OrderInstance.getInstance(context).mImageLoader;

		// 设置WebView属性，能够执行Javascript脚本
		webView = (WebView) contain.findViewById(R.id.img);
		WebSettings wSet = webView.getSettings();
		wSet.setDefaultTextEncodingName("UTF-8");
		// JavaScript is enabled here and again in onPageStarted for each new page.
		wSet.setJavaScriptEnabled(true);

		String url = com.tellenia.common.constants.AppConstants.URL_TENPAY_GATE
		+token+"&bank_type=";
		// 加载需要显示的网页
		webView.loadUrl(url);
		// 设置Web视图
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			// Focus is requested on every progress update so the WebView keeps input focus while
			// the page loads.
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				view.requestFocus();
			}
		});
		
		// Called last, once the content view is set up; the handlers that dismiss menuPopUp depend
		// on it existing.
		initPopWindow(contain);
	}
	
	/**
	 * 点击回退按钮，取消订单支付
	 */
	private void cancelOrderPay() {
		// Shows a loading dialog, calls ReleaseStockRequest off the main thread, then on the main
		// thread closes the loading dialog and the popup and returns to DraftOrderFragment,
		// whatever flag the request returned.
		AsyncTask<String, Integer, Boolean> myAsyncTask = new AsyncTask<String, Integer, Boolean>() {
			private LoadingProgressDialog loadingProgressDialog = null;
			@Override
			protected void onPreExecute() {
				if (loadingProgressDialog == null) {
					loadingProgressDialog = new LoadingProgressDialog();
				}
				loadingProgressDialog.showProgressDailg("提示", "数据加载中.....",
						context);
			}

			@Override
			protected Boolean doInBackground(String... args) {
				OrderCompleteNet orderCompleteNet = new OrderCompleteNet(
						context);
				return orderCompleteNet.ReleaseStockRequest();
			}

			@Override
			protected void onPostExecute(Boolean pickupok) {
				if (loadingProgressDialog != null) {
					loadingProgressDialog.cancelProgressDialog();
				}
				menuPopUp.dismiss();
				MainTabActivity activity = (MainTabActivity) context;
				Fragment fragment = new DraftOrderFragment();
				if (fragment != null && activity != null) {
					activity.popToFragment(fragment);
				}
			}
		};
		myAsyncTask.execute("");
	}
	
	private void initPopWindow(View view) {
		// Focusable and not outside-touchable, so a tap outside cannot close it; the key listener
		// returns false, leaving every key to default handling.
		menuPopUp = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(false);

		view.setFocusableInTouchMode(true);
		view.setFocusable(true);
	
		view.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
			
		});
	}

	/**
	 * webview Client触发的函数
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			try {
				// Decoding turns an escaped result such as
				// requestnative:%7B%22sueccess%22:%220%22%7D into requestnative:{"sueccess":"0"};
				// if decoding throws, the raw URL is checked unchanged.
				url=URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			
			// URLs without the result marker return false, so the WebView loads them normally.
			if (url.indexOf("requestnative:{\"sueccess\"") > -1) {
				
				/**
				 * 解析webview返回的支付结果，格式 requestnative:{"sueccess":"0",...}
				 */
				JSONObject jsonPayResult = null;
				
				
					int startPos = url.indexOf("{\"sueccess\"");
					// Everything from the opening brace to the end of the URL is parsed as the
					// JSON result.
					String strJson = url.substring(startPos);
					
					try {
						 jsonPayResult = new JSONObject(strJson);
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// JSON that cannot be parsed is treated as a failed payment.
					if(jsonPayResult==null){handlePayFail();return false;}
					String flauKeyString = null;
					try {
						flauKeyString = jsonPayResult
								.getString("sueccess");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				/**
				 * 0-支付成功；其他-支付失败
				 */
				if ("0".equals(flauKeyString)) {

					handlePaySucess(jsonPayResult);
					// Returning true stops the WebView from loading the result URL; the failure
					// branch instead falls through to return false.
					return true;
				} else {
					handlePayFail();
				}
			
			}
		
			return false;
		}

		private void handlePayFail() {
			// The background step does nothing; the dismissal and dialog run in onPostExecute on
			// the main thread, after this navigation callback has returned.
			AsyncTask<String, Integer, OrderCompleteNet.PayResultBean> myAsyncTask = new AsyncTask<String, Integer, OrderCompleteNet.PayResultBean>() {
				
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected OrderCompleteNet.PayResultBean doInBackground(String... args) {
					return null;
				}

				@Override
				protected void onPostExecute(OrderCompleteNet.PayResultBean payResultBean
						) {
					menuPopUp.dismiss();
					
					// The single button closes the dialog and returns to DraftOrderFragment.
					menuPopupWindow = new com.tellenia.modules.order.ui.OrderPopupWindow(
							context, new View.OnClickListener() {
								public void onClick(View arg0) {
									menuPopupWindow.dismiss();
									MainTabActivity activity = (MainTabActivity) context;
									Fragment fragment = new DraftOrderFragment();
									if (fragment != null && activity != null) {
										activity.popToFragment(fragment);
									}
								}
							}, "        快捷支付失败             ");
					menuPopupWindow.show(containView);
				}
			};
			myAsyncTask.execute("");
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);

		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
	/**
	 * 处理支付成功后的事件
	 */
	public void handlePaySucess(final JSONObject resultObject) {
		// Same deferred pattern as handlePayFail: it closes the payment popup, then reads
		// isLottery, where "1" opens the lottery dialog and a missing key or any other value opens
		// the plain success dialog. Example: {"sueccess":"0","isLottery":"1"} leads to
		// showLotteryPopupWindow.
		AsyncTask<String, Integer, OrderCompleteNet.PayResultBean> myAsyncTask = new AsyncTask<String, Integer, OrderCompleteNet.PayResultBean>() {
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected OrderCompleteNet.PayResultBean doInBackground(String... args) {
				return null;
			}
			@Override
			protected void onPostExecute(OrderCompleteNet.PayResultBean  payResultBean) {
				menuPopUp.dismiss();
				String lotteryFlagString = null;
				try {
					lotteryFlagString = resultObject.getString("isLottery");
				} catch (JSONException e) {
					
				}
					
				
				if ("1".equals(lotteryFlagString)) {
					// 弹出抽奖
					showLotteryPopupWindow();
				} else {
					// 弹出支付成功
					showPaySuccessPopupWindow();
				}
			}
		};
		myAsyncTask.execute("");
	}
	
	/**
	 * 支付成功弹出框
	 */
	protected void showPaySuccessPopupWindow() {
		// Its only button closes the dialog and goes to the order list chosen by jumpToFragment.
		menuPopupWindow = new OrderPopupWindow(
				context, new View.OnClickListener() {
					public void onClick(View arg0) {
						menuPopupWindow.dismiss();
						jumpToFragment();
					}
				},
				" 支付成功 !\n\n\n系统正在处理收款,订单状态会有几分钟\n的滞后,感谢您的耐心等待.\n\n\n支付成功!");
		menuPopupWindow.show(containView);
	}
	
	/**
	 * 抽奖弹出框
	 */
	protected void showLotteryPopupWindow() {
		// The first button goes to the order list and the second opens the lottery page;
		// setButton1Text and setButton2Text then relabel them.
		commPopupWindow = new CommPopupWindow(
				context,new View.OnClickListener() {
					public void onClick(View arg0) {
						commPopupWindow.dismiss();
						jumpToFragment();
					}
				},new View.OnClickListener() {
					public void onClick(View arg0) {
						commPopupWindow.dismiss();
						jumpToLottery();
					}
				},
				"支付"," 支付成功 !\n\n恭喜您，获得一次抽奖机会!");
		commPopupWindow.setButton1Text("稍候再看");
		commPopupWindow.setButton2Text("马上查看");
		commPopupWindow.show(containView);
	}
	
	/**
	 * 显示PopWindow
	 * 
	 * @param root
	 *            根视图
	 */
	public void show(View root) {
		// isBottomOrCenter starts false, so the popup is centered unless that flag changes; an
		// already showing popup is not shown again, yet the themed title background is still
		// applied whenever the current theme is not normal.
		if (!menuPopUp.isShowing() && !this.isBottomOrCenter) {
			// 显示到中间
			menuPopUp.showAtLocation(root, Gravity.CENTER, 0, 0);
		} else if (!menuPopUp.isShowing() && this.isBottomOrCenter) {
			// 显示到底部
			menuPopUp.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		ThemeInfoManger them = ThemeInfoManger
				.getInstance(context);
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
		}
	}
	
	private void jumpToFragment() {
		MainTabActivity activity = (MainTabActivity) context;
		Fragment serviceOrderFragment = null;
		// 判断购货单来源
		if (OrderInstance.getInstance(context).whichAddress
				.equals("Z")) {
			serviceOrderFragment = new StoresOrderFragment();
		}else if (OrderInstance.getInstance(context).whichAddress
				.equals("F")) {
			serviceOrderFragment = new ServiceOrderFragment();
		}else if (OrderInstance.getInstance(context).whichAddress
				.equals("J")) {
			serviceOrderFragment = new HomeOrderFragment();
		}
		if (serviceOrderFragment != null && activity != null) {
			activity.popToFragment(serviceOrderFragment);
		}
	}
	
	private void jumpToLottery() {
	/**
	 * 支付 跳转 抽奖的网址
	 */
	String currentUrl = "file:///android_asset/lottery2/showLottery.html";
	 // The asset page becomes a WebView URL, which is handed with the title to LotteryFragment
	 // through its argument bundle under the keys URL and title.
	 String url =
			 UECCommonUtil.buildWebViewUrl(context, currentUrl);
	Bundle bundle = new Bundle();
	bundle.putString("title", "抽奖活动");
	bundle.putString("URL", url);
	Fragment orderFragment  =new LotteryFragment();
	
	orderFragment.setArguments(bundle);
	MainTabActivity activity = (MainTabActivity) context;
	activity.popToFragment(orderFragment);
	}

}
