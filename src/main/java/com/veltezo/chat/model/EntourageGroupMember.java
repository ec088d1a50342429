/*
 * Extends GroupMemberInfo with an int adminType and a boolean selected flag.
 */
package com.veltezo.chat.model;

import com.veltezo.app.model.GroupMemberInfo;

public class EntourageGroupMember extends GroupMemberInfo {
    public int adminType;
    public boolean selected;
}
