/*
 * Holds one phone contact plus a selection flag; two members are equal when their names match and
 * their phone numbers match once spaces are removed.
 */
package com.tellenia.modules.zoomphoto;

public class ContactMember {
	
	public String contact_name;
	public String contact_phone;
	public int contact_id;
	public boolean isCheck = false;
	
	/**
	 * Name and phone start empty rather than null, because equals and hashCode dereference them.
	 */
	public ContactMember() {
		contact_name = "";
		contact_phone = "";
	}
	
	public String groupName;
	public String sortKey;

	@Override
	public int hashCode() {
		// Only the name is hashed, which stays consistent with equals since equal members always
		// share a name.
		return this.contact_name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		if(obj instanceof ContactMember){
			ContactMember other = (ContactMember)obj;
			if(other.contact_name.equals(this.contact_name)){
				// Spaces are stripped from both sides, so "12 34" equals "1234".
				if(other.contact_phone.replaceAll(" ", "").equals(this.contact_phone.replaceAll(" ", "")))
					return true;
				else
					return false;
			}else{
				return false;
			}
		}
		return false;
	}
}
