/*
 * Records one user's membership in a group and the time the user joined; equality is by user id
 * alone.
 */
package com.selnotro.atwork.infrastructure.model.group;

import com.selnotro.atwork.infrastructure.utils.TimeUtil;

import java.io.Serializable;

public class GroupMember implements Serializable {

    public String groupId ;
    public String userId;
    public String identifier;
    public long entryTimestamp;


    public GroupMember() {

    }

    /**
     * Stamps entryTimestamp from TimeUtil when the object is created; identifier stays unset.
     */
    public GroupMember(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
        this.entryTimestamp = TimeUtil.getCurrentTimeInMillis();
    }

    /**
     * A null userId on either side is never equal, even to itself. ArrayList remove in Group finds
     * members through this method.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof GroupMember)) {
            return false;
        }
        GroupMember another = (GroupMember) o;
        if (this.userId == null || another.userId == null) {
            return false;
        }

        return this.userId.equals(another.userId);
    }
}
