/*
 * Turns the JSON contacts from ContactsUtils into ContactMember objects in list order, using the
 * contact's name as its sort key.
 */
package com.tellenia.modules.zoomphoto;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts for ContractActivity: one member per phone number, repeats left out. */
public class GetContractMember {

	public static List<ContactMember> getContact(Context context) {
		List<ContactMember> members = new ArrayList<ContactMember>();
		JSONArray contacts = ContactsUtils.getContacts(context);
		for (int i = 0; i < contacts.length(); i++) {
			JSONObject contact = contacts.optJSONObject(i);
			ContactMember member = new ContactMember();
			// optInt and optString give 0 and "" for a missing key rather than failing.
			member.contact_id = contact.optInt("id");
			member.contact_name = contact.optString("name");
			member.contact_phone = contact.optString("tel");
			member.groupName = contact.optString("group_name");
			member.sortKey = member.contact_name;
			// Repeats are whatever ContactMember.equals matches; the first member seen is kept,
			// and each check scans the list built so far.
			if (!members.contains(member)) {
				members.add(member);
			}
		}
		return members;
	}
}
