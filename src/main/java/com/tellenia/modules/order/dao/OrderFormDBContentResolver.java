/*
 * Maps order records between OrderFormBean objects and the rows served at
 * OrderFormTable.CONTENT_URI. All reads and writes go through a ContentResolver taken from the
 * Context given to the constructor. insert and update copy the same thirteen bean fields into
 * ContentValues under snake_case column keys. update and deleteOrderForm target rows by order_id,
 * and clearOrderForm deletes with no condition at all. Each query method projects those same
 * thirteen columns, filters by equality on one column (queryAllOrderForm uses no filter), and
 * copies every returned row into a fresh bean, reading each field as a string. The column key
 * strings are written out literally in every method, so renaming a column means changing it in
 * every insert, update, projection, where clause and getColumnIndex call, or the values will stop
 * round-tripping.
 */
package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe.OrderFormTable;
import com.tellenia.modules.order.dao.bean.OrderFormBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the resolver. Each method builds its own ContentValues or cursor,
 * finishes with it before returning, and leaves nothing behind, so any number of calls can be made
 * on one instance in any order.
 */
public class OrderFormDBContentResolver {

	/**
	 * Public text constants "1" and "0", reachable from code outside this class; nothing in this
	 * class converts a column to or from them.
	 */
	public static final String TRUE = "1";
	public static final String FALSE = "0";
	/**
	 * Assigned once in the constructor and never reassigned. Every insert, update, delete and
	 * query in this class goes through it. Only the resolver is kept, not the Context it came
	 * from.
	 */
	private ContentResolver resolver;

	public OrderFormDBContentResolver(Context context) {
		// The resolver is fetched once here, so the Context must be non-null when this object is
		// built; a null Context throws NullPointerException on this call.
		resolver = context.getContentResolver();
	}

	/**
	 * Adds one new row built from the bean's thirteen getters. Every key is put, even when a
	 * getter yields null, because ContentValues accepts null for object values. An empty bean
	 * field therefore arrives at the provider as an explicit null column rather than an absent
	 * one, and the provider's table decides whether that is allowed.
	 */
	public void insert(OrderFormBean i_OrderFormBean) {
		// These keys must be spelled exactly like the names the query methods project and pass to
		// getColumnIndex. For example, a value put under a key that differs from order_man_i_d
		// would not be found under order_man_i_d and would not come back into the bean's
		// OrderManID on a later query.
		ContentValues l_value = new ContentValues();
		l_value.put("order_id", i_OrderFormBean.getOrderId());
		l_value.put("order_type", i_OrderFormBean.getOrderType());
		l_value.put("order_date", i_OrderFormBean.getOrderDate());
		l_value.put("order_man_i_d", i_OrderFormBean.getOrderManID());
		l_value.put("card_number", i_OrderFormBean.getCardNumber());
		l_value.put("order_man_name", i_OrderFormBean.getOrderManName());
		l_value.put("order_man_name_degree", i_OrderFormBean.getOrderManNameDegree());
		l_value.put("order_man_phone", i_OrderFormBean.getOrderManPhone());
		l_value.put("deliver_id", i_OrderFormBean.getDeliverId());
		l_value.put("product_total_price", i_OrderFormBean.getProductTotalPrice());
		l_value.put("product_total_integrate", i_OrderFormBean.getProductTotalIntegrate());
		l_value.put("deliver_price", i_OrderFormBean.getDeliverPrice());
		l_value.put("order_state", i_OrderFormBean.getOrderState());
		// The Uri that resolver.insert returns for the new row is dropped, and this method returns
		// nothing. A second insert with an order_id that is already stored is passed to the
		// provider as given; whether it is rejected or stored as a duplicate depends on the
		// provider and its table.
		resolver.insert(OrderFormTable.CONTENT_URI, l_value);
	}

	/**
	 * Rewrites every column of each row whose order_id equals the bean's order id, and returns how
	 * many rows the provider reports changed. order_id is written too, with the same value it is
	 * matched on, so the id of a row never changes here. The method never creates a row: for a
	 * bean whose id is not stored the count is 0 and the table is unchanged, so a caller wanting
	 * insert-or-update must test for 0 and then call insert.
	 */
	public int update(OrderFormBean i_OrderFormBean) {
		// The same thirteen keys as insert, in the same order. A bean loaded by one of the query
		// methods, edited, and passed back here rewrites its whole row, not just the fields that
		// changed, so any field left null in the bean is written as null.
		ContentValues l_value = new ContentValues();
		l_value.put("order_id", i_OrderFormBean.getOrderId());
		l_value.put("order_type", i_OrderFormBean.getOrderType());
		l_value.put("order_date", i_OrderFormBean.getOrderDate());
		l_value.put("order_man_i_d", i_OrderFormBean.getOrderManID());
		l_value.put("card_number", i_OrderFormBean.getCardNumber());
		l_value.put("order_man_name", i_OrderFormBean.getOrderManName());
		l_value.put("order_man_name_degree", i_OrderFormBean.getOrderManNameDegree());
		l_value.put("order_man_phone", i_OrderFormBean.getOrderManPhone());
		l_value.put("deliver_id", i_OrderFormBean.getDeliverId());
		l_value.put("product_total_price", i_OrderFormBean.getProductTotalPrice());
		l_value.put("product_total_integrate", i_OrderFormBean.getProductTotalIntegrate());
		l_value.put("deliver_price", i_OrderFormBean.getDeliverPrice());
		l_value.put("order_state", i_OrderFormBean.getOrderState());
		// The id goes into the where clause through the ? placeholder as a selection argument
		// rather than being pasted into the string, so quotes or other characters in an id are
		// matched as plain text. Example: if two rows both hold order_id "A7", both are rewritten
		// and the provider reports 2. A null id is placed in the argument array as it is, and what
		// that does is up to the provider.
		int l_updateCount = resolver.update(OrderFormTable.CONTENT_URI, l_value, "order_id=?", new String[] { i_OrderFormBean.getOrderId() });
		return l_updateCount;
	}

	/**
	 * Deletes the rows whose order_id equals the argument and returns the provider's count: 1 when
	 * a single row has that id, 0 when the id is not stored, and more if several rows share it.
	 */
	public int deleteOrderForm(String  i_OrderId) {
		// Matching is plain equality against the bound argument. This method does no trimming or
		// case folding of its own, so " A7" and "A7" are treated as different ids.
		int l_deleteCount = resolver.delete(OrderFormTable.CONTENT_URI, "order_id=?", new String[] { i_OrderId });
		return l_deleteCount;
	}

	/**
	 * Passing null as both the where clause and its arguments puts no condition on the delete, so
	 * every row reachable through this URI is removed in one call. The returned count is whatever
	 * the provider reports for a delete without a condition.
	 */
	public int clearOrderForm() {
		int l_deleteCount = resolver.delete(OrderFormTable.CONTENT_URI, null, null);
		return l_deleteCount;
	}

	/**
	 * Returns every row whose order_id equals the argument, one bean per row, in the order the
	 * cursor yields them. The list is built fresh on each call and belongs to the caller. It is
	 * never null, and it is empty both when nothing matches and when the resolver returns no
	 * cursor.
	 */
	public List<OrderFormBean> queryOrderFormByOrderId(String i_OrderId) {
		// Created before the query so that every exit path, including the null-cursor one, returns
		// a usable list rather than null.
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The projection names the thirteen columns explicitly instead of passing null, and the
		// sort order is null, which leaves row order to the provider. The names listed here must
		// match the ones looked up below with getColumnIndex, because the index lookup is by name
		// on the cursor this call returns.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "order_id=?", new String[] { i_OrderId }, null);
		// ContentResolver.query can return null, for instance when no provider answers the URI.
		// Checking first keeps every cursor call inside this branch, and a null result falls
		// through to the return with the list still empty.
		if (l_cursor != null) {
			// moveToFirst returns false for a result with no rows. That skips the index lookups
			// and the loop but still reaches close below.
			if (l_cursor.moveToFirst()) {
				// Column positions do not change while the cursor is open, so each is looked up
				// once here rather than once per row. getColumnIndex yields -1 for a name that is
				// not among the cursor's columns.
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				// A do-while is used because moveToFirst has already put the cursor on the first
				// row; a plain while (moveToNext()) loop started here would skip that row.
				// Example: with three matching rows, the loop body runs three times and the
				// moveToNext after the third pass returns false.
				do {
					// Every column is read with getString, numeric-looking ones such as
					// product_total_price included, so the bean always receives text. What
					// getString gives for a NULL cell is left to the Cursor implementation.
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					// A new bean is made for each row, so no two list entries share an object and
					// a caller can change one without affecting another.
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					// Rows are appended in cursor order. Because the filter is on order_id, the
					// list holds one entry for each stored row carrying that id: one when ids are
					// unique, none when the id is absent.
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			// Closing the cursor releases its resources. It happens only after every row has been
			// copied out, and the beans hold String values taken from the cursor rather than the
			// cursor itself, so they remain usable after this line.
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Same cursor handling and row copying as queryOrderFormByOrderId, but filtered on order_type,
	 * so any number of orders can come back. Example: if five rows are stored and two of them have
	 * order_type "2", a call with "2" returns a two-element list.
	 */
	public List<OrderFormBean> queryOrderFormByOrderType(String i_OrderType) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// Only the where clause and its argument differ from the order_id lookup. The type is
		// bound as a string argument, so a value such as "2 OR 1=1" is compared as literal text
		// and matches only a row that stores exactly that text.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "order_type=?", new String[] { i_OrderType }, null);
		if (l_cursor != null) {
			// A type that no row holds gives an empty cursor, so moveToFirst is false and the
			// caller receives an empty list. That list cannot be told apart from the null-cursor
			// result.
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			// Reached for every non-null cursor, whether it held rows or not, so each successful
			// query releases its cursor before returning.
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Filters on exact equality of the order_date text. Only rows whose stored string is identical
	 * to the argument match; there is no range or prefix matching, so an argument written in a
	 * different format from the stored value finds nothing.
	 */
	public List<OrderFormBean> queryOrderFormByOrderDate(String i_OrderDate) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The projection is the full thirteen columns here too, so each bean returned by a date
		// lookup is as complete as one returned by the id lookup and can be passed to update as it
		// is.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "order_date=?", new String[] { i_OrderDate }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		// Always a fresh, non-null list owned by the caller. It is empty when no row carries that
		// date string.
		return l_resList;
	}
	/**
	 * Returns every order whose order_man_i_d column equals the argument. The column key keeps the
	 * same spelling that insert and update write and that setOrderManID receives below.
	 */
	public List<OrderFormBean> queryOrderFormByOrderManID(String i_OrderManID) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The where clause must name order_man_i_d exactly as the projection and the insert keys
		// do. Spelling it any other way in this string alone would compare a different column name
		// than the one holding the stored value.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "order_man_i_d=?", new String[] { i_OrderManID }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Returns every order stored with exactly the given card_number string. Several orders may
	 * share one card number; each comes back as its own bean, in cursor order.
	 */
	public List<OrderFormBean> queryOrderFormByCardNumber(String i_CardNumber) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The argument is placed in the selection-argument array as it is. A null here is passed
		// to the provider unchanged, and how it treats a null bound value is decided there, not in
		// this method.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "card_number=?", new String[] { i_CardNumber }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			// Released only inside the null check, since there is no cursor to close when the
			// resolver returned null.
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Matches order_man_name with = rather than LIKE. Example: a call with a short name finds rows
	 * holding exactly that name but not rows where it is only part of a longer stored name.
	 */
	public List<OrderFormBean> queryOrderFormByOrderManName(String i_OrderManName) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The argument goes through the placeholder, so apostrophes or other punctuation in a name
		// are compared as plain characters.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "order_man_name=?", new String[] { i_OrderManName }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Selects by equality on order_man_name_degree. The result lists every order whose stored
	 * value equals the argument, each with all thirteen fields filled from its row.
	 */
	public List<OrderFormBean> queryOrderFormByOrderManNameDegree(String i_OrderManNameDegree) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The filter column is chosen only by this where string. The loop below copies every
		// column regardless of the filter, so order_man_name_degree in each returned bean equals
		// the argument as read back by getString.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "order_man_name_degree=?", new String[] { i_OrderManNameDegree }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Equality on order_man_phone as text. This method does no normalization of its own, so
	 * spaces, separators or prefixes in the argument must match the stored text exactly for a row
	 * to be found.
	 */
	public List<OrderFormBean> queryOrderFormByOrderManPhone(String i_OrderManPhone) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// Same thirteen-column projection as the other finders. The returned beans carry the
		// stored phone text from each row, which can be compared with the argument when a caller
		// checks its match.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "order_man_phone=?", new String[] { i_OrderManPhone }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Returns the orders whose deliver_id equals the argument. Several orders may share one value,
	 * so the list can hold more than one bean; it is empty when none match.
	 */
	public List<OrderFormBean> queryOrderFormByDeliverId(String i_DeliverId) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// Only the where column differs from the other finders. An empty string is bound as an
		// ordinary argument, so it matches only rows whose deliver_id is stored as an empty
		// string.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "deliver_id=?", new String[] { i_DeliverId }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * The price filter is passed as a String like every other filter and compared with =. This
	 * method does no numeric parsing, so any difference in rounding or formatting between the
	 * argument and the stored value is not smoothed over here. Example: the arguments "10" and
	 * "10.00" are two different strings when they reach the provider.
	 */
	public List<OrderFormBean> queryOrderFormByProductTotalPrice(String i_ProductTotalPrice) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The filter is a single-value equality with no greater-than or less-than form, so
		// selecting a price range would need a separate where clause.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "product_total_price=?", new String[] { i_ProductTotalPrice }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Returns every order whose product_total_integrate column equals the argument. The value is
	 * bound as a string and compared with = in the same way as the other numeric-looking filters.
	 */
	public List<OrderFormBean> queryOrderFormByProductTotalIntegrate(String i_ProductTotalIntegrate) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The result rows are copied in full, so product_total_price and the other fields come
		// back alongside the filtered column, and the matched column is read with getString like
		// the rest.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "product_total_integrate=?", new String[] { i_ProductTotalIntegrate }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Filters on deliver_price equality. The argument is text, and so are the values copied into
	 * each bean, so a caller doing arithmetic on the returned price must parse it.
	 */
	public List<OrderFormBean> queryOrderFormByDeliverPrice(String i_DeliverPrice) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The same thirteen names appear in this projection, in the index lookups below, and in
		// the insert and update keys. Any mismatch among them shows up as a column that is missing
		// from the bean after a query.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "deliver_price=?", new String[] { i_DeliverPrice }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Lists the orders stored in one order_state. Example: if three rows hold states "1", "1" and
	 * "3", a call with "1" returns two beans. Each bean is a full copy of its row, so a caller can
	 * change its state and pass it to update to rewrite that row.
	 */
	public List<OrderFormBean> queryOrderFormByOrderState(String i_OrderState) {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The state is compared as text through the bound argument, in the same way as every other
		// filter in this class.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, "order_state=?", new String[] { i_OrderState }, null);
		if (l_cursor != null) {
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			l_cursor.close();
		}
		return l_resList;
	}
	/**
	 * Unfiltered variant: null selection and null arguments return every row behind the URI, so
	 * the list size equals the number of rows the provider exposes. The whole result is copied
	 * into memory before returning; a table of n rows yields n beans of thirteen strings each.
	 */
	public List<OrderFormBean> queryAllOrderForm() {
		List<OrderFormBean> l_resList = new ArrayList<OrderFormBean>();
		// The three trailing nulls are the selection, its arguments and the sort order. The order
		// of rows is whatever the provider yields without an ORDER BY from this side.
		Cursor l_cursor = resolver.query(OrderFormTable.CONTENT_URI, new String[]{
				"order_id",
				"order_type",
				"order_date",
				"order_man_i_d",
				"card_number",
				"order_man_name",
				"order_man_name_degree",
				"order_man_phone",
				"deliver_id",
				"product_total_price",
				"product_total_integrate",
				"deliver_price",
				"order_state"
		}, null, null, null);
		if (l_cursor != null) {
			// An empty table gives an empty cursor, so this check is false and the method returns
			// an empty list rather than null.
			if (l_cursor.moveToFirst()) {
				int l_OrderIdidx = l_cursor.getColumnIndex("order_id");
				int l_OrderTypeidx = l_cursor.getColumnIndex("order_type");
				int l_OrderDateidx = l_cursor.getColumnIndex("order_date");
				int l_OrderManIDidx = l_cursor.getColumnIndex("order_man_i_d");
				int l_CardNumberidx = l_cursor.getColumnIndex("card_number");
				int l_OrderManNameidx = l_cursor.getColumnIndex("order_man_name");
				int l_OrderManNameDegreeidx = l_cursor.getColumnIndex("order_man_name_degree");
				int l_OrderManPhoneidx = l_cursor.getColumnIndex("order_man_phone");
				int l_DeliverIdidx = l_cursor.getColumnIndex("deliver_id");
				int l_ProductTotalPriceidx = l_cursor.getColumnIndex("product_total_price");
				int l_ProductTotalIntegrateidx = l_cursor.getColumnIndex("product_total_integrate");
				int l_DeliverPriceidx = l_cursor.getColumnIndex("deliver_price");
				int l_OrderStateidx = l_cursor.getColumnIndex("order_state");
				// Runs once per stored row. For a table holding 4 orders, the loop runs four times
				// and adds four beans, and the moveToNext after the fourth pass ends it.
				do {
					String l_OrderId = l_cursor.getString(l_OrderIdidx);
					String l_OrderType = l_cursor.getString(l_OrderTypeidx);
					String l_OrderDate = l_cursor.getString(l_OrderDateidx);
					String l_OrderManID = l_cursor.getString(l_OrderManIDidx);
					String l_CardNumber = l_cursor.getString(l_CardNumberidx);
					String l_OrderManName = l_cursor.getString(l_OrderManNameidx);
					String l_OrderManNameDegree = l_cursor.getString(l_OrderManNameDegreeidx);
					String l_OrderManPhone = l_cursor.getString(l_OrderManPhoneidx);
					String l_DeliverId = l_cursor.getString(l_DeliverIdidx);
					String l_ProductTotalPrice = l_cursor.getString(l_ProductTotalPriceidx);
					String l_ProductTotalIntegrate = l_cursor.getString(l_ProductTotalIntegrateidx);
					String l_DeliverPrice = l_cursor.getString(l_DeliverPriceidx);
					String l_OrderState = l_cursor.getString(l_OrderStateidx);
					OrderFormBean l_temp = new OrderFormBean();
					l_temp.setOrderId(l_OrderId);
					l_temp.setOrderType(l_OrderType);
					l_temp.setOrderDate(l_OrderDate);
					l_temp.setOrderManID(l_OrderManID);
					l_temp.setCardNumber(l_CardNumber);
					l_temp.setOrderManName(l_OrderManName);
					l_temp.setOrderManNameDegree(l_OrderManNameDegree);
					l_temp.setOrderManPhone(l_OrderManPhone);
					l_temp.setDeliverId(l_DeliverId);
					l_temp.setProductTotalPrice(l_ProductTotalPrice);
					l_temp.setProductTotalIntegrate(l_ProductTotalIntegrate);
					l_temp.setDeliverPrice(l_DeliverPrice);
					l_temp.setOrderState(l_OrderState);
					// Entries keep the cursor's order. Nothing here de-duplicates, so rows that
					// share an order_id each appear separately in the returned list.
					l_resList.add(l_temp);
				} while (l_cursor.moveToNext());
			}
			// Closed after every row has been copied into beans, which hold only String values and
			// are independent of the cursor once it is released.
			l_cursor.close();
		}
		return l_resList;
	}
}
