/*
 * One seat in a selective-course timetable: a day-and-period slot plus the selection it holds. The
 * setters rewrite only the selection fields (selectID, selectedName, courseid, classid), while
 * dayID, preiod, score and sortNo stay fixed. A seat can be filled or cleared in place and then
 * parcelled with its new values. writeToParcel and createFromParcel move all eight fields and must
 * keep one order and type sequence.
 */
package com.selberix.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选修课的一个席位(课表中的一节)
 */
public class SelectiveCourseSeat implements Parcelable {
	/**
	 * 已选记录ID; "0" 表示未选
	 */
	private String selectID;
	private String dayID;// 星期ID
	private String preiod;// 节次ID
	private String selectedName;// 已选课程名称
	private String score;// 投入的分数
	private int sortNo;// 排序
	private String courseid;
	private String classid;

	public SelectiveCourseSeat(String selectID, String dayID, String preiod, String selectedName,
			String score, int sortNo, String courseid, String classid) {
		this.selectID = selectID;
		this.dayID = dayID;
		this.preiod = preiod;
		this.selectedName = selectedName;
		this.score = score;
		this.sortNo = sortNo;
		this.courseid = courseid;
		this.classid = classid;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getClassid() {
		return classid;
	}

	public String getCourseid() {
		return courseid;
	}

	public String getDayID() {
		return dayID;
	}

	public String getPreiod() {
		return preiod;
	}

	public String getScore() {
		return score;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public String getSelectID() {
		return selectID;
	}

	public int getSortNo() {
		return sortNo;
	}

	/**
	 * The four setters mutate the seat; the next writeToParcel carries the new values.
	 */
	public void setClassid(String classid) {
		this.classid = classid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	public void setSelectID(String selectID) {
		this.selectID = selectID;
	}

	/**
	 * The write order is the constructor's order, which createFromParcel reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(selectID);
		dest.writeString(dayID);
		dest.writeString(preiod);
		dest.writeString(selectedName);
		dest.writeString(score);
		// sortNo is the only int and sits sixth, matching the readInt after five readString calls
		// in createFromParcel. Moving it on one side alone shifts every later field.
		dest.writeInt(sortNo);
		dest.writeString(courseid);
		dest.writeString(classid);
	}

	/**
	 * Android finds this creator through the static field named CREATOR when unparcelling.
	 */
	public static final Parcelable.Creator<SelectiveCourseSeat> CREATOR = new Parcelable.Creator<SelectiveCourseSeat>() {

		@Override
		public SelectiveCourseSeat createFromParcel(Parcel source) {
			// The reads run left to right, in the order writeToParcel wrote them.
			return new SelectiveCourseSeat(source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readInt(), source.readString(),
					source.readString());
		}

		@Override
		public SelectiveCourseSeat[] newArray(int size) {
			// The slots start null; the framework fills them.
			return new SelectiveCourseSeat[size];
		}
	};
}
