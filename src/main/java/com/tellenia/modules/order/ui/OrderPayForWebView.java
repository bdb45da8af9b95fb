/*
 * Runs the payment step in a WebView. It loads the payment gateway URL built from a token passed
 * in the fragment arguments, and watches navigations for a `requestnative:` URL that carries the
 * result as JSON. The outcome goes back to the existing `OrderPayway` fragment in
 * `backOrderPayway`, which sets that fragment's arguments to a type code and result string and
 * then pops this screen. Type 1 means the user quit through the confirmation dialog, 2 a failed or
 * unreadable result, and 3 success with the JSON text. The hardware back key is consumed, so the
 * title back button is the only way out.
 */
package com.tellenia.modules.order.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.net.OrderCompleteNet;
import com.tellenia.modules.orderform.ui.DraftOrderFragment;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayForWebView extends ISSFragment{
	
	public WebView webView;
	private OrderPopupWindow menuPopupWindow;
	View containView;
    Button back;
    private RelativeLayout bgTitle;
    
    

    OrderPopupWindow orderPopupWindow;
    /**
     * Read from the "token" argument in `onISSCreateView`, so the fragment must be created with
     * arguments containing it.
     */
    String token = "";
    @Override
	public View onISSCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
    	token = getArguments().getString("token");
    	LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
    	
    	// Passing the container with `false` applies its layout params without attaching the view;
    	// the fragment framework attaches it.
    	containView = vi.inflate(R.layout.order_prompt_webview, container,false);
    	bgTitle = (RelativeLayout)containView.findViewById(R.id.bg_title);
    	back = (Button)containView.findViewById(R.id.back);
    	back.setOnClickListener(new OnClickListener()
    	{
			@Override
			public void onClick(View v) 
			{
				
				orderPopupWindow = new OrderPopupWindow(getActivity(), new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						orderPopupWindow.dismiss();
						backOrderPayway(1,"");
					}
	        	}, new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						orderPopupWindow.dismiss();
					}
	        	}, "\u672c\u6b21\u652f\u4ed8\u5c1a\u672a\u5b8c\u6210\uff0c\u9000\u51fa\u540e\u60a8\u53ef\u4ee5\u5728\u8d2d\u8d27\u5355\u4e2d\u627e\u56de\u8be5\u8ba2\u5355\u8fdb\u884c\u652f\u4ed8\u3002\u662f\u5426\u9a6c\u4e0a\u9000\u51fa\u652f\u4ed8\uff1f");
				orderPopupWindow.show(containView);
			}
    	});
    	webView = (WebView)containView.findViewById(R.id.img);
  		
        WebSettings wSet = webView.getSettings();
        wSet.setDefaultTextEncodingName("UTF-8");
        wSet.setJavaScriptEnabled(true);
        
        // The gateway URL is the constant prefix, then the token, then an empty `bank_type`
        // parameter.
        String url = com.tellenia.common.constants.AppConstants.URL_TENPAY_GATE + token + "&bank_type=";
    
        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
        
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            	super.onProgressChanged(view, progress);
                // Requests focus on every progress update, so the page keeps focus and can take
                // input while it loads.
                view.requestFocus();
                
            }
        });

      return containView;
    }

    /**
     * Looks up the `OrderPayway` already on the activity's stack, replaces its arguments with the
     * type and result, and pops this fragment. If no `OrderPayway` is found, `setArguments`
     * throws.
     */
    public void backOrderPayway(int type,String result)
    {
    	MainTabActivity activity = (MainTabActivity)getActivity();
    	Fragment fragment = activity.findFragment(OrderPayway.class);
    	Bundle bundle = new Bundle();
    	bundle.putInt("type",  type);
    	bundle.putString("result",  result);
 	    fragment.setArguments(bundle);
 	    activity.popFragment();
    }
    @Override  
    public void onResume() {
    	super.onResume();
    	MainTabActivity activity = (MainTabActivity)getActivity();
    	activity.hideNavigateBar();
    }
    
    private class MyWebViewClient extends WebViewClient
    {
    	// The payment page reports its result through a "requestnative:" URL carrying JSON
    	@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
    	{
    		try {
				// Decoding first lets the JSON part be matched and parsed in plain text. If
				// decoding throws, the undecoded URL is checked instead.
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
    		// For example, `requestnative:{"sueccess":"0",...}` passes this prefix check;
    		// `indexOf` then returns 14 and the substring starts at the opening brace. The
    		// lowercasing applies only to the prefix test.
    		if(url.toLowerCase().startsWith("requestnative:{\"sueccess\""))
    		{
    			int startPos = url.indexOf("{\"sueccess\"");
    			String strJson = url.substring(startPos);
    			JSONObject jsonObject = null;
    			try {
    				jsonObject = new JSONObject(strJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			// JSON that fails to parse counts as a failure (type 2). Returning false leaves
    			// the navigation to the WebView.
    			if(jsonObject == null)
    			{
    				backOrderPayway(2,"");
    				return false;
    			}
    			String result = null;
    			try {
    				result = jsonObject.getString("sueccess");
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			// Only a "sueccess" value of exactly "0" counts as success. A missing key leaves
    			// `result` null and falls to type 2. Returning true stops the WebView from loading
    			// the `requestnative:` URL.
    			if("0".equals(result))
    			{
    				backOrderPayway(3,jsonObject.toString());
    				return true;
    			}
    			else
    			{
    				backOrderPayway(2,"");
    			}
    		}
            return false;
    	}
    	
    	private void handlePayFail()
		{
			 AsyncTask<String, Integer, OrderCompleteNet.PayResultBean> asyncTask =new AsyncTask<String, Integer, OrderCompleteNet.PayResultBean>() {
				@Override
				protected void onPreExecute() {
				}
				@Override
				protected OrderCompleteNet.PayResultBean doInBackground(String... params) {
					return null;
				}
				
				@Override
				protected void onPostExecute(OrderCompleteNet.PayResultBean payResultBean) {
					menuPopupWindow =  
						new OrderPopupWindow(getActivity(), new OnClickListener(){
							@Override
							public void onClick(View v) 
							{
								menuPopupWindow.dismiss();
								MainTabActivity activity = (MainTabActivity)getActivity();
					    		Fragment fragment = new DraftOrderFragment();
					    		if(fragment!=null && activity!=null)
					    		{
					    			activity.popToFragment(fragment);
					    		}
							}}, "        \u5feb\u6377\u652f\u4ed8\u5931\u8d25             ");
					menuPopupWindow.show(containView);
				}
			 	  };
			 	  asyncTask.execute("");
		}
    	
    	@Override
        public void onPageFinished(WebView view, String url) {
    		
    		
	        super.onPageFinished(view, url);
		}

		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		// JavaScript is switched on again at the start of every page load, in addition to the
    		// setting in `onISSCreateView`.
    		view.getSettings().setJavaScriptEnabled(true);  
             super.onPageStarted(view, url, favicon);
   	 	}
		
		@Override  
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
	        super.onReceivedError(view, errorCode, description, failingUrl);  
	    }   
    	
    }

	@Override
	public boolean onBackKeyUp() {
		// Consumes the back key without navigating, so payment can only be left through the title
		// back button and its confirmation dialog.
		return true;
	}
	

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if(!"normal".equals(them.getFileName()))
		{
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			isLoadSkin = true;
		}
	}

	/**
	 * Set by `loadTheme` when a non-"normal" skin replaced the title background; `onCleanTheme`
	 * detaches that drawable only when it is true.
	 */
	private boolean isLoadSkin = false;
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if(isLoadSkin)
		{
			Drawable drawable = bgTitle.getBackground();
			if(drawable != null)
			{
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
}
