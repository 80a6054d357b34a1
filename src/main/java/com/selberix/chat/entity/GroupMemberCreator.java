/*
 * Rebuilds a GroupMember from a Parcel, reading five strings in the order
 * GroupMember.writeToParcel wrote them: group id, member id, name, image, type.
 */
package com.selberix.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

class GroupMemberCreator implements Parcelable.Creator<GroupMember> {

	@Override
	public GroupMember createFromParcel(Parcel source) {
		GroupMember tribeMember = new GroupMember();

		tribeMember.setGroupID(source.readString());
		tribeMember.setMemberID(source.readString());
		tribeMember.setMemberName(source.readString());
		tribeMember.setMemberImage(source.readString());
		tribeMember.setType(source.readString());

		return tribeMember;
	}

	@Override
	public GroupMember[] newArray(int size) {

		return null;
	}

}
