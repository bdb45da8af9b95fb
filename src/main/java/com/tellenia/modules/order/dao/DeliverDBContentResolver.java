/*
 * Reads and writes delivery records through the Android ContentResolver, always against the single
 * table URI DeliverTable.CONTENT_URI, and converts each row to and from a DeliverBean. Writes copy
 * twelve bean fields into ContentValues under fixed column names. update and deleteDeliver select
 * rows by deliver_id, and clearDeliver removes every row. Each query method sends the same
 * twelve-column projection with an equality filter on one column, or no filter at all. It then
 * walks the returned cursor and builds a fresh list of beans. The only state kept between calls is
 * the resolver taken from the Context at construction, so the methods can be called in any order.
 */
package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe.DeliverTable;
import com.tellenia.modules.order.dao.bean.DeliverBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance keeps no row data between calls. Each method makes exactly one resolver call, so
 * every result reflects the provider's contents at the moment of that call, and nothing is cached
 * here.
 */
public class DeliverDBContentResolver {
	/**
	 * Set once in the constructor and used by every method. Whichever provider is registered for
	 * DeliverTable.CONTENT_URI decides the real storage, the conflict handling and the counts that
	 * come back.
	 */
	private ContentResolver resolver;
	/**
	 * Only the ContentResolver is taken from the context; the Context itself is not stored on this
	 * object.
	 */
	public DeliverDBContentResolver(Context context){
		resolver = context.getContentResolver();
	}
	
	/**
	 * The flag is kept as a String, so it can be passed straight in as a selection argument. For
	 * example, queryDeliverByisDefaultAddress(TRUE) binds "1" and matches rows whose
	 * is_defaultaddress equals "1".
	 */
	public final static String TRUE = "1";
	/**
	 * Counterpart of TRUE: queryDeliverByisDefaultAddress(FALSE) binds "0" and returns only rows
	 * whose stored value is exactly that string.
	 */
	public final static String FALSE = "0";
	
	/**
	 * Copies all twelve bean fields into one ContentValues, using the same column names that every
	 * query projects. A bean written here therefore comes back field for field from any query
	 * method. The bean must be non-null, its values are written as given, and the method returns
	 * nothing to the caller.
	 */
	public void insert(DeliverBean	deliverBean ){
		ContentValues values = null;
		values = new ContentValues();
		values.put("deliver_id", deliverBean.getDeliverId());
		values.put("deliver_way_code", deliverBean.getDeliverWayCode());
		values.put("deliver_way", deliverBean.getDeliverWay());
		// The address column is spelled deliveraddress, with no underscore, here and in every
		// projection, selection and index lookup below. Renaming it means changing all of those
		// strings together.
		values.put("deliveraddress", deliverBean.getDeliverAddress());
		values.put("card_number", deliverBean.getCardNumber());
		values.put("name", deliverBean.getName());
		values.put("mobile_phone", deliverBean.getMobilePhone());
		values.put("phone", deliverBean.getPhone());
		values.put("author_code", deliverBean.getAuthorCode());
		values.put("effect_time", deliverBean.getEffectTime());
		values.put("i_d_card_number", deliverBean.getIDCardNumber());
		// The getter and the column name are kept as spelled. Whatever is stored here is what
		// queryDeliverByisDefaultAddress later compares against, using exact string equality.
		values.put("is_defaultaddress", deliverBean.getisDefaultAddress());
		// The write goes to the table URI rather than to a per-row URI. How a repeated deliver_id
		// is handled on insert is left entirely to the provider.
		resolver.insert(DeliverTable.CONTENT_URI, values);
	}
	
	/**
	 * Overwrites all twelve columns of every row whose deliver_id equals the bean's id. It never
	 * inserts: if no row matches, the provider reports 0 and nothing is written. It returns the
	 * provider's count of changed rows, for example 1 for a single match, or 2 if two stored rows
	 * share that id.
	 */
	public int update(DeliverBean	deliverBean){
		ContentValues values = null;
		values = new ContentValues();
		// deliver_id is rewritten with the same value used in the selection below, so the matched
		// row keeps its key and can still be found by queryDeliverByDeliverId afterwards.
		values.put("deliver_id", deliverBean.getDeliverId());
		values.put("deliver_way_code", deliverBean.getDeliverWayCode());
		values.put("deliver_way", deliverBean.getDeliverWay());
		values.put("deliveraddress", deliverBean.getDeliverAddress());
		values.put("card_number", deliverBean.getCardNumber());
		values.put("name", deliverBean.getName());
		values.put("mobile_phone", deliverBean.getMobilePhone());
		values.put("phone", deliverBean.getPhone());
		values.put("author_code", deliverBean.getAuthorCode());
		values.put("effect_time", deliverBean.getEffectTime());
		values.put("i_d_card_number", deliverBean.getIDCardNumber());
		values.put("is_defaultaddress", deliverBean.getisDefaultAddress());
		// The id travels as a bound "?" argument instead of being pasted into the where text, so
		// an id containing quote characters is compared literally against the column.
		return resolver.update(DeliverTable.CONTENT_URI,values , "deliver_id=?", new String[]{deliverBean.getDeliverId()});
	}
	
	/**
	 * Removes only the rows whose deliver_id equals the argument. It returns how many rows the
	 * provider reports as removed; 0 just means no row had that id and is not treated as an error.
	 */
	public int deleteDeliver( String deliverIdValue ){
		int result = 0;
		result = resolver.delete(DeliverTable.CONTENT_URI, "deliver_id=?", new String[]{deliverIdValue});
		return result;
	}
	
	/**
	 * Passes no selection and no arguments, which asks the provider to remove every row behind the
	 * table URI. The number returned is whatever count the provider reports for that delete.
	 */
	public int clearDeliver(){
		int result = 0;
		result = resolver.delete(DeliverTable.CONTENT_URI, null, null);
		return result;
	}
	
	/**
	 * Returns every row whose deliver_id equals the argument, each copied into a new DeliverBean.
	 * The list is created before the query and returned on every path. Callers therefore get an
	 * empty list, never null, when nothing matches or no cursor comes back. More than one bean is
	 * possible if the provider holds duplicate ids.
	 */
	public List<DeliverBean> queryDeliverByDeliverId(String deliverIdValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		// The projection names exactly the twelve columns that insert and update write. A field
		// added to the bean needs a string here, in the index lookups below and in both writers,
		// or it will simply stay unset on read. A null sort order leaves row order to the
		// provider.
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"deliver_id=?" , new String[]{ deliverIdValue }, null);
		// A null cursor is handled like an empty result: the whole block is skipped, there is
		// nothing to close, and the empty list is returned.
		if (cursor != null) {
			// moveToFirst returns false for an empty result, which skips the loop. When it returns
			// true the cursor already sits on the first row, which is why the loop is do-while
			// rather than while.
			if(cursor.moveToFirst() == true){
				// Column positions are resolved once per query, not once per row. getColumnIndex
				// yields -1 for a name the cursor lacks, so each name here must match the
				// projection string exactly.
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				// Each pass copies the current row, then moveToNext advances and returns false
				// after the last row, ending the loop. For three matching rows the body runs three
				// times and the list holds three beans in cursor order.
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					// A new bean is made for each row, so no two entries in the returned list are
					// the same object.
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			// The cursor is closed only after every row has been copied into beans, so the
			// returned list does not depend on the cursor staying open.
			cursor.close();
		}
		// The returned ArrayList is the caller's to change. Editing it or its beans alters nothing
		// stored until the beans are passed back to insert or update.
		return deliverList;
	}
	
	/**
	 * Follows the same read path as queryDeliverByDeliverId but filters on deliver_way_code. Many
	 * rows may share one code, so the list can hold several beans. It is empty, not null, when
	 * none match.
	 */
	public List<DeliverBean> queryDeliverByDeliverWayCode(String deliverWayCodeValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		// Only the last arguments differ from the other queries: "deliver_way_code=?" with the
		// code bound as the single argument. The comparison is plain equality, so a partial code
		// matches nothing.
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"deliver_way_code=?" , new String[]{ deliverWayCodeValue }, null);
		if (cursor != null) {
			// For an empty result this check fails, and execution goes straight to closing the
			// cursor and returning the empty list.
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			// The close sits inside the null check because it is only reachable when the resolver
			// actually returned a cursor.
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Filters on deliver_way, which is a separate column from deliver_way_code. A row is found
	 * here only if its stored deliver_way text equals the argument exactly.
	 */
	public List<DeliverBean> queryDeliverByDeliverWay(String deliverWayValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"deliver_way=?" , new String[]{ deliverWayValue }, null);
		// This guard is repeated in every query: calling moveToFirst on a null cursor would throw
		// a NullPointerException.
		if (cursor != null) {
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				// Rows are copied in the order the cursor yields them. With no sort order given,
				// that order is whatever the provider produces, so callers should not rely on it.
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Compares the whole address against the deliveraddress column using "=", not LIKE. For an
	 * address stored as "12 Main St", a lookup of "12 Main" returns an empty list.
	 */
	public List<DeliverBean> queryDeliverByDeliverAddress(String deliverAddressValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"deliveraddress=?" , new String[]{ deliverAddressValue }, null);
		// Reached for every non-null cursor. An empty cursor simply falls through to close, so an
		// address that matches nothing costs one query and yields an empty list.
		if (cursor != null) {
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				// Uses the same underscore-less spelling as the projection. A mismatch would leave
				// this index at -1, which is not a valid column position for getString below.
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Returns the rows whose card_number equals the argument exactly. The value is compared as the
	 * bound string, so a number given with extra spaces or separators will not match a stored
	 * plain number.
	 */
	public List<DeliverBean> queryDeliverByCardNumber(String cardNumberValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		// Every projected column maps to exactly one setter below. That one-to-one mapping is what
		// makes a query result usable as input to update without losing fields.
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"card_number=?" , new String[]{ cardNumberValue }, null);
		if (cursor != null) {
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				// This is the filter column of this method, but it is read back from each row like
				// any other. The resulting beans carry the stored card_number, not the argument.
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			// Once all the strings have been copied out, the cursor is no longer needed, so it is
			// released here before the list is handed back.
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Returns every row whose name column equals the argument exactly. Two records with the same
	 * name both come back, in cursor order.
	 */
	public List<DeliverBean> queryDeliverByName(String nameValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		// A name containing a quote, for example a possessive form, is safe to pass here because
		// it is bound to "?" rather than joined into the selection text.
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"name=?" , new String[]{ nameValue }, null);
		if (cursor != null) {
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				// The loop body does not depend on which column was filtered. It is identical in
				// every query method, so a change to how a row becomes a bean must be repeated in
				// all thirteen.
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Filters on mobile_phone, a column distinct from phone. A number stored only in phone is not
	 * found here; use queryDeliverByPhone for that column.
	 */
	public List<DeliverBean> queryDeliverByMobilePhone(String mobilePhoneValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"mobile_phone=?" , new String[]{ mobilePhoneValue }, null);
		// A null cursor and an empty cursor both lead to the same empty list, so the caller cannot
		// tell them apart from the return value alone.
		if (cursor != null) {
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Matches the phone column only, never mobile_phone, so the same number can give different
	 * results from this method and queryDeliverByMobilePhone.
	 */
	public List<DeliverBean> queryDeliverByPhone(String phoneValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"phone=?" , new String[]{ phoneValue }, null);
		if (cursor != null) {
			// The "== true" comparison is equivalent to testing moveToFirst() directly. A false
			// here means zero matching rows.
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				// This index points at phone, which is fetched by name rather than by position.
				// That keeps it correct even if the projection order above is rearranged.
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Returns every row whose author_code equals the argument. Like the other filters, this is
	 * exact string equality as evaluated by the provider, with no trimming or case folding done
	 * here.
	 */
	public List<DeliverBean> queryDeliverByAuthorCode(String authorCodeValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"author_code=?" , new String[]{ authorCodeValue }, null);
		if (cursor != null) {
			// Only when this succeeds are the column positions looked up, so an empty result does
			// no per-column work.
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			// The cursor is closed here on the normal path, after the last bean has been added to
			// the list.
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Finds only rows whose stored effect_time text equals the argument exactly. It cannot answer
	 * earlier-than or later-than questions, and the same moment written in a different format will
	 * not match.
	 */
	public List<DeliverBean> queryDeliverByEffectTime(String effectTimeValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		// The time value is bound as a string argument. Any ordering or range logic would need a
		// different selection; this method only ever produces "effect_time=?".
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"effect_time=?" , new String[]{ effectTimeValue }, null);
		if (cursor != null) {
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					// The stored time text is passed to the bean as read, with no parsing done
					// here.
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Filters on the i_d_card_number column, which the bean exposes through setIDCardNumber and
	 * getIDCardNumber. The column spelling with separate letters must be kept as shown in every
	 * string that names it.
	 */
	public List<DeliverBean> queryDeliverByIDCardNumber(String iDCardNumberValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"i_d_card_number=?" , new String[]{ iDCardNumberValue }, null);
		if (cursor != null) {
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				// The index is looked up with the same i_d_card_number string as the projection.
				// Any other spelling would resolve to -1 here.
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					// This is where the i_d_card_number column becomes the bean's IDCardNumber
					// field, mirroring the put in insert and update.
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Returns the rows whose is_defaultaddress equals the argument string. For example,
	 * queryDeliverByisDefaultAddress(TRUE) binds "1" and lists only rows stored with "1". Nothing
	 * here limits how many rows carry that value, so the list may hold more than one bean.
	 */
	public List<DeliverBean> queryDeliverByisDefaultAddress(String isDefaultAddressValue){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		// Comparison is by string equality on a bound argument, so the flag must be passed in the
		// same textual form that was stored, such as the TRUE or FALSE constants.
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				"is_defaultaddress=?" , new String[]{ isDefaultAddressValue }, null);
		if (cursor != null) {
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					// The flag is handed to the bean still as its stored string; no conversion to
					// a boolean happens in this class.
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			cursor.close();
		}
		return deliverList;
	}
	
	/**
	 * Returns every row in the table as beans, with no filter. It is the only query whose result
	 * size is bounded only by the table itself, and it is empty, never null, when the table has no
	 * rows or no cursor is returned.
	 */
	public List<DeliverBean> queryAllDeliver(){
		List<DeliverBean> deliverList = new ArrayList<DeliverBean>();
		// The selection and its arguments are both null here, which is what removes the filter.
		// The twelve-column projection is still the same as in the filtered queries.
		Cursor cursor = resolver.query(DeliverTable.CONTENT_URI, 
				new String[]{ 
					"deliver_id",
					"deliver_way_code",
					"deliver_way",
					"deliveraddress",
					"card_number",
					"name",
					"mobile_phone",
					"phone",
					"author_code",
					"effect_time",
					"i_d_card_number",
					"is_defaultaddress", },
				null, null, null);
		if (cursor != null) {
			if(cursor.moveToFirst() == true){
				int deliverIdColumnIndex = cursor.getColumnIndex("deliver_id");
				int deliverWayCodeColumnIndex = cursor.getColumnIndex("deliver_way_code");
				int deliverWayColumnIndex = cursor.getColumnIndex("deliver_way");
				int deliverAddressColumnIndex = cursor.getColumnIndex("deliveraddress");
				int cardNumberColumnIndex = cursor.getColumnIndex("card_number");
				int nameColumnIndex = cursor.getColumnIndex("name");
				int mobilePhoneColumnIndex = cursor.getColumnIndex("mobile_phone");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int authorCodeColumnIndex = cursor.getColumnIndex("author_code");
				int effectTimeColumnIndex = cursor.getColumnIndex("effect_time");
				int iDCardNumberColumnIndex = cursor.getColumnIndex("i_d_card_number");
				int isDefaultAddressColumnIndex = cursor.getColumnIndex("is_defaultaddress");
				do {
					String deliverId = cursor.getString(deliverIdColumnIndex);
					String deliverWayCode = cursor.getString(deliverWayCodeColumnIndex);
					String deliverWay = cursor.getString(deliverWayColumnIndex);
					String deliverAddress = cursor.getString(deliverAddressColumnIndex);
					String cardNumber = cursor.getString(cardNumberColumnIndex);
					String name = cursor.getString(nameColumnIndex);
					String mobilePhone = cursor.getString(mobilePhoneColumnIndex);
					String phone = cursor.getString(phoneColumnIndex);
					String authorCode = cursor.getString(authorCodeColumnIndex);
					String effectTime = cursor.getString(effectTimeColumnIndex);
					String iDCardNumber = cursor.getString(iDCardNumberColumnIndex);
					String isDefaultAddress = cursor.getString(isDefaultAddressColumnIndex);
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId( deliverId );
					deliverBean.setDeliverWayCode(deliverWayCode);
					deliverBean.setDeliverWay(deliverWay);
					deliverBean.setDeliverAddress(deliverAddress);
					deliverBean.setCardNumber(cardNumber);
					deliverBean.setName(name);
					deliverBean.setMobilePhone(mobilePhone);
					deliverBean.setPhone(phone);
					deliverBean.setAuthorCode(authorCode);
					deliverBean.setEffectTime(effectTime);
					deliverBean.setIDCardNumber(iDCardNumber);
					deliverBean.setisDefaultAddress(isDefaultAddress);
					deliverList.add(deliverBean);
				} while (cursor.moveToNext() == true);
			}
			// Closing here completes the same lifecycle as every other query: one cursor opened,
			// fully copied, then closed before the list is returned.
			cursor.close();
		}
		return deliverList;
	}
}
