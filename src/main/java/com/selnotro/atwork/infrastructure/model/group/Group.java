/*
 * Models a group as a Contact that keeps two parallel member lists: GroupMember records and the
 * matching Contact objects. addGroupList appends to both lists and removeGroupMember deletes from
 * both, so membership changes should go through them to keep the lists in step. toMemberList reads
 * user ids from the GroupMember list, and GroupType converts the group kind to and from string and
 * integer codes.
 */
package com.selnotro.atwork.infrastructure.model.group;

import com.selnotro.atwork.infrastructure.model.Contact;
import com.selnotro.atwork.infrastructure.model.SessionType;

import java.util.ArrayList;
import java.util.List;

public class Group extends Contact {


    public String owner;

    public String detailInfo;

    public List<GroupMember> groupMemberList = new ArrayList<>();
    public List<Contact> groupContactMemberList = new ArrayList<>();
    public GroupType groupType;

    public SessionType type = SessionType.Group;


    public enum GroupType {
        User {
            public int intValue() {
                return 0;
            }
        },
        System {
            public int intValue() {
                return 1;
            }
        };

        public abstract int intValue();

        /**
         * Matching ignores case, so "system" and "SYSTEM" both give System; null or any other text
         * falls back to User.
         */
        public static GroupType fromStringValue(String val) {
           if ("USER".equalsIgnoreCase(val)) {
                return User;
            } else if ("SYSTEM".equalsIgnoreCase(val)) {
                return System;
           }

           return User;
        }

        /**
         * Inverse of intValue: 1 gives System, and every other value, such as 7, gives User.
         */
        public static GroupType fromIntValue(int value) {
            if (value == 1) {
                return System;
            } else if(value == 0) {
                return User;
            }

            return User;
        }
    }



    /**
     * Removes the first entry whose userId matches from the member list and the first whose
     * accountName matches from the contact list. If nothing matches, remove(null) leaves that list
     * unchanged unless it holds a null entry.
     */
    public void removeGroupMember(String username) {
        GroupMember deleteGroupMember = null;
        for (GroupMember groupMember : groupMemberList) {
            if (groupMember.userId.equals(username)) {
                deleteGroupMember = groupMember;
                break;
            }
        }
        groupMemberList.remove(deleteGroupMember);
        Contact deleteContact = null;
        for (Contact contact : groupContactMemberList) {
            if (contact.accountName.equals(username)) {
                deleteContact = contact;
                break;
            }
        }
        groupContactMemberList.remove(deleteContact);
        System.out.print("AAA");
    }

    public void addGroupList(List<Contact> accounts) {
        for(Contact contact:accounts) {
            // Contacts already present by Contact.equals are skipped, so a duplicate adds neither
            // a contact nor a member.
            if(!groupContactMemberList.contains(contact)) {
                groupContactMemberList.add(contact);
                // The group identifier becomes the member's groupId, and the contact's accountName
                // becomes its userId.
                GroupMember groupMember = new GroupMember(this.identifier, contact.accountName);
                groupMemberList.add(groupMember);
            }
        }
    }

    public List<String> toMemberList() {
        List<String> memberList = new ArrayList<String>();
        if (groupMemberList != null) {
            for (GroupMember member : groupMemberList) {
                memberList.add(member.userId);
            }
        }
        return  memberList;
    }

}
