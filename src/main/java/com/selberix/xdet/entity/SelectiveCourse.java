package com.selberix.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选修课(一轮选课)
 */
public class SelectiveCourse implements Parcelable {

	/**
	 * 选课状态, 服务器字段 status. The code fixes no number here. The evaluation rounds that the
	 * same server lists send status 0 for "进行中" and any other for ended
	 * (StudentEvalListViewAdapter, EvalStudentDetalisActivity), so going = 0 and end = 1;
	 * unstart takes the next code, 2. An unknown code reads as unstart, which only shows a notice.
	 */
	public enum SelectiveStatus {
		going(0), end(1), unstart(2);

		private int value = 0;

		private SelectiveStatus(int value) {
			this.value = value;
		}

		public static SelectiveStatus valueOf(int value) {
			switch (value) {
			case 0:
				return going;
			case 1:
				return end;
			case 2:
				return unstart;
			default:
				return unstart;
			}
		}

		public int value() {
			return this.value;
		}
	}

	/**
	 * 选课方式, 服务器字段 type: grab 抢课, score 积分选课, model 模块选课. The code fixes no
	 * number; they count from 0 in the order ChooseTableActivity dispatches on them, as the
	 * server's other type codes (EvaluationOption) count from 0. An unknown code reads as grab.
	 */
	public enum SelectiveType {
		grab(0), score(1), model(2);

		private int value = 0;

		private SelectiveType(int value) {
			this.value = value;
		}

		public static SelectiveType valueOf(int value) {
			switch (value) {
			case 0:
				return grab;
			case 1:
				return score;
			case 2:
				return model;
			default:
				return grab;
			}
		}

		public int value() {
			return this.value;
		}
	}

	/**
	 * 提交状态, 服务器字段 pstatus. ChooseTableDetailsActivity sets 1 after a successful
	 * confirm, so submited = 1; every other code is unsubmit.
	 */
	public enum SubmitType {
		unsubmit(0), submited(1);

		private int value = 0;

		private SubmitType(int value) {
			this.value = value;
		}

		public static SubmitType valueOf(int value) {
			switch (value) {
			case 1:
				return submited;
			default:
				return unsubmit;
			}
		}

		public int value() {
			return this.value;
		}
	}

	private String selectiveID;// 选修课ID
	private String groupID;// 分组ID
	private String name;
	private String startDate;
	private String endDate;
	private SelectiveStatus status;
	private SelectiveType type;
	private SubmitType submitType;
	private int sortNo;// 排序

	public SelectiveCourse(String selectiveID, String groupID, String name, String startDate,
			String endDate, int status, int type, int submitType, int sortNo) {
		this.selectiveID = selectiveID;
		this.groupID = groupID;
		this.name = name;
		this.startDate = startDate;
		this.endDate = endDate;
		this.status = SelectiveStatus.valueOf(status);
		this.type = SelectiveType.valueOf(type);
		this.submitType = SubmitType.valueOf(submitType);
		this.sortNo = sortNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getName() {
		return name;
	}

	public String getSelectiveID() {
		return selectiveID;
	}

	public int getSortNo() {
		return sortNo;
	}

	public String getStartDate() {
		return startDate;
	}

	public SelectiveStatus getStatus() {
		return status;
	}

	public SubmitType getSubmitType() {
		return submitType;
	}

	public SelectiveType getType() {
		return type;
	}

	public void setSubmitType(int submitType) {
		this.submitType = SubmitType.valueOf(submitType);
	}

	/**
	 * The write order is the constructor's order, with the enums as their value() codes;
	 * createFromParcel reads them back through the constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(selectiveID);
		dest.writeString(groupID);
		dest.writeString(name);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeInt(status.value());
		dest.writeInt(type.value());
		dest.writeInt(submitType.value());
		dest.writeInt(sortNo);
	}

	public static final Parcelable.Creator<SelectiveCourse> CREATOR = new Parcelable.Creator<SelectiveCourse>() {

		@Override
		public SelectiveCourse createFromParcel(Parcel source) {
			// The reads run left to right, in the order writeToParcel wrote them.
			return new SelectiveCourse(source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readInt(), source.readInt(),
					source.readInt(), source.readInt());
		}

		@Override
		public SelectiveCourse[] newArray(int size) {
			return new SelectiveCourse[size];
		}
	};
}
