package com.selberix.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次评价(评教/评学)
 */
public class Evaluation implements Parcelable {
	private String evaID;// 评价ID
	private String evaName;// 评价名称
	private String endDate;// 结束时间
	/**
	 * 0 = 进行中, 其它 = 已结束
	 */
	private int status;
	private int sortNo;// 排序

	public Evaluation(String evaID, String evaName, String endDate, int status, int sortNo) {
		this.evaID = evaID;
		this.evaName = evaName;
		this.endDate = endDate;
		this.status = status;
		this.sortNo = sortNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEvaID() {
		return evaID;
	}

	public String getEvaName() {
		return evaName;
	}

	public int getSortNo() {
		return sortNo;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The write order is the constructor's order, which createFromParcel reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(evaID);
		dest.writeString(evaName);
		dest.writeString(endDate);
		dest.writeInt(status);
		dest.writeInt(sortNo);
	}

	public static final Parcelable.Creator<Evaluation> CREATOR = new Parcelable.Creator<Evaluation>() {

		@Override
		public Evaluation createFromParcel(Parcel source) {
			// The reads run left to right, in the order writeToParcel wrote them.
			return new Evaluation(source.readString(), source.readString(), source.readString(),
					source.readInt(), source.readInt());
		}

		@Override
		public Evaluation[] newArray(int size) {
			return new Evaluation[size];
		}
	};
}
