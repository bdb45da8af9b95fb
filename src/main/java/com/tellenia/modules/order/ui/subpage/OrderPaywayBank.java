/*
 * Builds the bank-payment panel for OrderPayway, with two checkboxes (weituodaikou and quick) that
 * clear each other when clicked and a bank list shown only while weituodaikou is checked. init
 * inflates the layout once and starts a background request through OrderBalanceNet for the user's
 * bank accounts. Those accounts become adapter beans, and onPostExecute renders them into
 * bank_item, or hides the weituo section if none came back. init returns the view without
 * attaching it to anything. notifyDataSetChange fills in the must-pay, fee and total lines for
 * both payment options and writes the amounts into the parent's allMoney and quickAllMoney.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.net.OrderBalanceNet;
import com.tellenia.modules.order.ui.OrderPayway;

import java.util.ArrayList;
import java.util.List;

public class OrderPaywayBank {

	Context context;

	LinearLayout weituo_contain;
	
	public View containView;

	OrderPayway parent;
	
	TextView textView01;
	
	TextView total_Money_Select_Textview;
	
	TextView must_Money_Select_Textview;
	
	TextView fee_Money_Select_Textview;
	
	TextView total_Money_Quick_Select_Textview;
	
	TextView must_Money_Quick_Select_Textview;
	
	TextView fee_Money_Quick_Select_Textview;
	
	public CheckBox weituodaikou_Checkbox;
	
	public CheckBox quick_Checkbox;
	
	LinearLayout bank_item;
	
	public OrderPaywayBankAdapter adapter;
	
	String searchText;

	/**
	 * The latest bank response, assigned on the background thread in doInBackground.
	 */
	OrderBalanceNet.GetMyBankResultBean getMyBankResultBean;
		
	/**
	 * Replaced with a new list on the background thread only when at least one bank comes back;
	 * otherwise it keeps its old value, which starts as null.
	 */
	public List<OrderPaywayBankAdapter.OrderPaywayBankAdapterBean> adapterBeans;
	
	/**
	 * Only stores references; init must run before notifyDataSetChange or clean, because the view
	 * fields stay null until then.
	 */
	public OrderPaywayBank(Context context, OrderPayway parent) {
		this.context = context;
		this.parent = parent;
	}

	/**
	 * Only containView and some views are nulled; the quick-payment text views, weituo_contain,
	 * bank_item and adapter keep their references. The next init inflates a fresh layout because
	 * containView is null.
	 */
	public void clean() {
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(containView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		containView = null;
		
		textView01=null;
		total_Money_Select_Textview=null;
		must_Money_Select_Textview=null;
		fee_Money_Select_Textview=null;
		weituodaikou_Checkbox=null;
		quick_Checkbox = null;
	}

	public View init() {

		if (containView == null) {
			containView = inflateView(R.layout.order_payway_bank);
			weituo_contain = (LinearLayout) containView.findViewById(R.id.weituo_contain);
			textView01 = (TextView) containView.findViewById(R.id.TextView01);
			
			total_Money_Select_Textview = (TextView) containView.findViewById(R.id.total_money_select_textview);
			
			must_Money_Select_Textview = (TextView) containView.findViewById(R.id.must_money_select_textview);
			
			fee_Money_Select_Textview = (TextView) containView.findViewById(R.id.fee_money_select_textview);
			
			total_Money_Quick_Select_Textview = (TextView) containView.findViewById(R.id.total_money_quick_select_textview);
			
			must_Money_Quick_Select_Textview = (TextView) containView.findViewById(R.id.must_money_quick_select_textview);
			
			fee_Money_Quick_Select_Textview = (TextView) containView.findViewById(R.id.fee_money_quick_select_textview);
			
			weituodaikou_Checkbox = (CheckBox)containView.findViewById(R.id.weituodaikou_checkbox);
			weituodaikou_Checkbox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The box has already toggled when onClick runs. Checking it clears quick and
					// shows the bank list; unchecking it only hides the list, so both boxes can
					// end up unchecked.
					if(weituodaikou_Checkbox.isChecked()){
						quick_Checkbox.setChecked(false);
						bank_item.setVisibility(View.VISIBLE);
					}else{
						bank_item.setVisibility(View.GONE);
					}
				}
			});
			
			quick_Checkbox = (CheckBox)containView.findViewById(R.id.quick_checkbox);
			quick_Checkbox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Unchecking quick changes nothing else; checking it clears weituodaikou and
					// hides the bank list, so clicks never leave both boxes checked.
					if(quick_Checkbox.isChecked()){
						weituodaikou_Checkbox.setChecked(false);
						bank_item.setVisibility(View.GONE);
					}
				}
			});
			
			bank_item = (LinearLayout)containView.findViewById(R.id.bank_item);
			// The bank list stays hidden until weituodaikou is checked.
			bank_item.setVisibility(View.GONE);
			// The adapter must exist before runAsyncTask, because doInBackground calls
			// adapter.setList.
			adapter = new OrderPaywayBankAdapter(context);
		}
		// The bank request runs again on every init, even when the inflated view is reused.
		runAsyncTask();
		return containView;
	}
	
	public void runAsyncTask() {
		GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
		getNetInfoTask.execute("");
	}
	
	private class GetNetInfoTask extends AsyncTask<String, Integer, List<OrderBalanceNet.bank>> {

		List<OrderPaywayBankAdapter.OrderPaywayBankAdapterBean> list = new ArrayList<OrderPaywayBankAdapter.OrderPaywayBankAdapterBean>();

		protected void onPreExecute() {

		}

		protected List<OrderBalanceNet.bank> doInBackground(String... params) {
			
			OrderBalanceNet orderBalanceNet = new OrderBalanceNet(context);
			// A network call made off the UI thread; its data list drives what onPostExecute
			// shows.
			getMyBankResultBean = orderBalanceNet.GetMyBankRequest();
			
			List<OrderBalanceNet.bank> banks = getMyBankResultBean.data;
			
			// A null or empty list returns null, and onPostExecute then hides the whole weituo
			// section.
			if (banks != null && banks.size() >= 1) {
				adapterBeans = new ArrayList<OrderPaywayBankAdapter.OrderPaywayBankAdapterBean>();
				for(OrderBalanceNet.bank bank : banks){
					OrderPaywayBankAdapter.OrderPaywayBankAdapterBean orderPaywayBankAdapterBean = new OrderPaywayBankAdapter.OrderPaywayBankAdapterBean();
					orderPaywayBankAdapterBean.id = bank.id;
					orderPaywayBankAdapterBean.bankName = bank.bankName;
					// The account number goes into bank_Number_TextviewValue, and the bank id and
					// name are copied as they are.
					orderPaywayBankAdapterBean.bank_Number_TextviewValue = bank.bankAccount;
					adapterBeans.add(orderPaywayBankAdapterBean);
				}
				adapter.setList(adapterBeans);
				return banks;
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(List<OrderBalanceNet.bank> banks) {
			if (banks != null && banks.size() >= 1) {
				// Rows are rendered into bank_item on the UI thread, using the list handed to the
				// adapter in doInBackground.
				adapter.getView(bank_item);
			}
			else{
				weituo_contain.setVisibility(View.GONE);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
			list.clear();
		}
	};
	
	// bank payment adds a flat fee of 3, quick payment a fee of 0.6%
	public void notifyDataSetChange(double nowPrice){

		// For nowPrice 100, the bank line shows must "100.0", fee "3" and total "103.0", and
		// allMoney becomes 103. The quick line shows fee convert(0.6) = 0.6 and total "100.6", and
		// quickAllMoney is 100. A zero price shows zero fees and sets both amounts to 0.
		if (nowPrice==0){
			fee_Money_Select_Textview.setText("0");
			total_Money_Select_Textview.setText(String.valueOf(convert(nowPrice+0.0)));
			must_Money_Select_Textview.setText(String.valueOf(nowPrice));
			// allMoney includes the bank fee; the quickAllMoney values set in the next block hold
			// the price without the 0.6% fee.
			parent.allMoney = nowPrice+0;
		}else{
			must_Money_Select_Textview.setText(String.valueOf(nowPrice));
			fee_Money_Select_Textview.setText("3");
			total_Money_Select_Textview.setText(String.valueOf(convert(nowPrice+3)));
			parent.allMoney = nowPrice+3;
		}
		// For a zero price, the quick total still goes through the same formula and comes out as
		// 0.0.
		if (nowPrice==0){
			fee_Money_Quick_Select_Textview.setText("0");
			must_Money_Quick_Select_Textview.setText(String.valueOf(convert(nowPrice)));
			total_Money_Quick_Select_Textview.setText(String.valueOf(convert(nowPrice+nowPrice*0.006)));
			parent.quickAllMoney = nowPrice;
		}else{
			fee_Money_Quick_Select_Textview.setText(String.valueOf(convert(nowPrice*0.006)));
			must_Money_Quick_Select_Textview.setText(String.valueOf(convert(nowPrice)));
			total_Money_Quick_Select_Textview.setText(String.valueOf(convert(nowPrice+nowPrice*0.006)));
			parent.quickAllMoney = nowPrice;
		}
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	// rounds to two decimal places
	double convert(double value){
		// For a quick fee on 123.45, 123.45 × 0.006 = 0.7407, times 100 is 74.07, which rounds to
		// 74, so the result is 0.74.
		double d=(double)Math.round(value*100)/100;
		return d;
	}
}
