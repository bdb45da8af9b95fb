/*
 * Builds a group notification from an already parsed JSON map. The parent's
 * initPostTypeMessageValue fills the common post fields first. The nested "body" map then supplies
 * the member list, operator, operation and extra info. The operation string is mapped to
 * GroupOperation ignoring case, and isNeedRefreshGroup says which operations call for reloading
 * the group.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.notify;

import com.selnotro.atwork.infrastructure.newmessage.post.NotifyPostMessage;

import java.util.List;
import java.util.Map;

public class GroupNotifyMessage extends NotifyPostMessage {

    public static final String MEMBERS = "members";
    public static final String MORE_INFO = "more_info";
    public String operator;
    public GroupOperation operation;
    public List<String> members;

    public Map<String, String> moreInfo;

    /**
     * Every instance starts with DISCUSSION, and the JSON parse never changes it.
     */
    public NotifyPostMessage.NotifyType notifyType = NotifyPostMessage.NotifyType.DISCUSSION;


    /**
     * All casts are unchecked. A missing "body" throws a NullPointerException at bodyMap.get, and
     * a value of the wrong type fails with a ClassCastException. A key missing inside body leaves
     * its field null.
     */
    public static GroupNotifyMessage getGroupNotifyMessageFromJson(Map<String, Object> jsonMap) {
        GroupNotifyMessage groupNotifyMessage = new GroupNotifyMessage();
        groupNotifyMessage.initPostTypeMessageValue(jsonMap);
        Map<String, Object> bodyMap = (Map<String, Object>) jsonMap.get("body");
        groupNotifyMessage.members = (List<String>) bodyMap.get(MEMBERS);
        groupNotifyMessage.operator = (String) bodyMap.get("operator");
        // An unknown or absent operation string leaves operation null rather than throwing.
        groupNotifyMessage.operation = GroupOperation.fromStringValue((String) bodyMap.get("operation"));
        groupNotifyMessage.moreInfo = (Map<String, String>)bodyMap.get(MORE_INFO);
        return groupNotifyMessage;
    }

    public enum GroupOperation {
        MEMBER_JOINED,
        PROFILE_CHANGED,
        CREATED,
        DISMISSED,
        SETTINGS_CHANGED,
        MEMBER_KICKED,
        MEMBER_LEAVED,
        ADMIN_ADDED,
        NAME_CHANGED,
        ADMIN_REMOVED;

        /**
         * Each constant name is compared ignoring case, so "member_joined" returns MEMBER_JOINED.
         * Null or an unmatched string returns null, where Enum.valueOf would throw.
         */
        public static GroupOperation fromStringValue(String s) {
            if ("MEMBER_JOINED".equalsIgnoreCase(s)) {
                return MEMBER_JOINED;
            } else if ("PROFILE_CHANGED".equalsIgnoreCase(s)) {
                return PROFILE_CHANGED;
            } else if ("CREATED".equalsIgnoreCase(s)) {
                return CREATED;
            } else if ("DISMISSED".equalsIgnoreCase(s)) {
                return DISMISSED;
            } else if ("SETTINGS_CHANGED".equalsIgnoreCase(s)) {
                return SETTINGS_CHANGED;
            } else if ("MEMBER_KICKED".equalsIgnoreCase(s)) {
                return MEMBER_KICKED;
            } else if ("MEMBER_LEAVED".equalsIgnoreCase(s)) {
                return MEMBER_LEAVED;
            } else if ("ADMIN_ADDED".equalsIgnoreCase(s)) {
                return ADMIN_ADDED;
            } else if ("NAME_CHANGED".equalsIgnoreCase(s)) {
                return NAME_CHANGED;
            } else if ("ADMIN_REMOVED".equalsIgnoreCase(s)) {
                return ADMIN_REMOVED;
            }
            return null;
        }

        /**
         * True only for PROFILE_CHANGED, CREATED and SETTINGS_CHANGED. Membership, admin and name
         * changes return false.
         */
        public boolean isNeedRefreshGroup() {
            return PROFILE_CHANGED.equals(this) || this.equals(CREATED) || this.equals(SETTINGS_CHANGED);
        }
    }

}
