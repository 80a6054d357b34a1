/*
 * Describes one member of a group by group id, member id, name, image and type, as a Parcelable
 * whose five strings GroupMemberCreator reads back in the order writeToParcel writes them.
 */
package com.selberix.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMember implements Parcelable {
	private String groupID;
	private String memberID;
	private String memberName;
	private String memberImage;
	private String type;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Members are equal when memberID matches or both are null; the other fields, groupID
	 * included, are ignored, so one member listed under two groups compares equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GroupMember)) {
			return false;
		}
		GroupMember groupMembe = (GroupMember) obj;
		return memberID == null ? groupMembe.memberID == null : memberID.equals(groupMembe.memberID);
	}

	@Override
	public int hashCode() {
		return memberID == null ? 0 : memberID.hashCode();
	}

	public String getGroupID() {
		return groupID;
	}

	public String getMemberID() {
		return memberID;
	}

	public String getMemberImage() {
		return memberImage;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getType() {
		return type;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * This order is the parcel layout; GroupMemberCreator must read the same fields in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupID);
		dest.writeString(memberID);
		dest.writeString(memberName);
		dest.writeString(memberImage);
		dest.writeString(type);
	}

	public static final Parcelable.Creator<GroupMember> CREATOR = new GroupMemberCreator();
}
