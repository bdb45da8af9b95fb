/*
 * Reads the device's contacts through the ContentResolver and flattens them into a JSONArray with
 * one object per phone number, up to three per contact. For each contact id it queries that
 * contact's Data rows and sorts them by MIME type. Name, email, photo and group keep the last
 * matching row, while phone numbers accumulate. Group ids are resolved to titles through the map
 * built by getGroup. A contact with no phone rows produces no entries.
 */
package com.tellenia.modules.zoomphoto;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsUtils
{
	/**
	 * Builds a lookup from group _ID to TITLE; the cursor is closed in finally even if a read
	 * throws.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, String> getGroup(Context context)
	{
		Map<Integer, String> map = new HashMap<Integer, String>();
		Cursor cur = null;
		try
		{
			cur = context.getContentResolver().query(Groups.CONTENT_URI, null, null, null, null);
			while (cur.moveToNext())
			{
				int id = cur.getInt(cur.getColumnIndex(Groups._ID));
				String name = cur.getString(cur.getColumnIndex(Groups.TITLE));
				map.put(id, name);
			}
		}
		finally
		{
			if (cur != null) cur.close();
		}
		return map;

	}

	public static JSONArray getContacts(Context content)
	{
		Map<Integer, String> map = getGroup(content);
		ContentResolver cr = content.getContentResolver();
		Cursor cur = cr
				.query(Contacts.CONTENT_URI, new String[]
				{ Contacts._ID }, null,
						null, null);
		// 获取Contacts里面的_id
		JSONArray items = new JSONArray();
		while (cur.moveToNext())
		{
			// The id is read as text and concatenated directly into the Data selection below.
			String id = cur.getString(cur.getColumnIndex(Contacts._ID));
			// 获取data表中的联系人信息
			Cursor c = cr.query(Data.CONTENT_URI, new String[]
			{ Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1 }, Data.CONTACT_ID + "=" + id, null, null);
			try
			{
				String name = "";
				String email = "";
				List<String> tels = new ArrayList<String>();
				String photo = "";
				String group_name = "", group_id = "";
				while (c.moveToNext())
				{
					String type = c.getString(c.getColumnIndex(Data.MIMETYPE));
					String data1 = c.getString(c.getColumnIndex(Data.DATA1));
					// Matches by substring of the standard Android item MIME types, so for example
					// ".../phone_v2" hits "/phone" and ".../group_membership" hits "/group".
					// Branches are tested in order and only the first match applies.
					if (type.contains("/name"))
					{
						name = data1;
					}
					else if (type.contains("/email"))
					{
						email = data1;
					}
					else if (type.contains("/phone"))
					{
						tels.add(data1);
					}
					else if (type.contains("/photo"))
					{
						photo = data1;
					}
					else if (type.contains("/group"))
					{
						group_id = data1;
					}
				}
				// parseInt throws NumberFormatException on non-numeric text, and that propagates
				// because only JSONException is caught here.
				if(!TextUtils.isEmpty(group_id) && null != map && map.containsKey(Integer.parseInt(group_id)))
				{
					group_name = map.get(Integer.parseInt(group_id));
				}
				/**
				 * some contacts may not have tel; at most three numbers are taken per contact.
				 */
				for (int i = 0; i < tels.size() && i < 3; i++)
				{
					// Each entry repeats the contact's fields and differs only in tel; a contact
					// with four numbers yields three objects.
					JSONObject object = new JSONObject();
					object.put("id", id);
					object.put("name", name);
					object.put("email", email);
					object.put("tel", tels.get(i));
					object.put("photo", photo);
					object.put("group_name", group_name);
					object.put("group_id", group_id);
					items.put(object);
				}
				c.close();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		};
		// The outer contacts cursor is closed only after every contact has been processed.
		cur.close();
		return items;
	}
}
