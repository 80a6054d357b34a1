/*
 * Describes one column by id, name and ColumnType, where the nested enum maps integers to single,
 * multiple or unknow.
 */
package com.selberix.xdet.entity;

public class Column {

	private String columnID;
	private String columnName;
	private ColumnType columnType;
	
	public Column(String columnID, String columnName, ColumnType ct) {
		this.columnID = columnID;
		this.columnName = columnName;
		this.columnType = ct;
	}
	public String getColumnID() {
		return columnID;
	}
	public String getColumnName() {
		return columnName;
	}
	public ColumnType getColumnType() {
		return columnType;
	}
	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public void setColumnType(ColumnType columnType) {
		this.columnType = columnType;
	}
	
	public enum ColumnType {

		unknow(-1),
		single (1),
		multiple(0);
		
		
		private int value = 0;
		private ColumnType(int value) {    //必须是private的，否则编译错误
		        this.value = value;
		    }

		    /**
		     * Maps 1 to single and 0 to multiple; any other number, such as -1 or 2, falls to
		     * unknow. Because this overload takes an int, it does not clash with the built-in
		     * valueOf(String).
		     */
		    public static ColumnType valueOf(int value) {    //手写的从int到enum的转换函数
		        switch (value) {
		        case 1:
		            return single;
		        case 0:
		            return multiple;
		        default:
		            return unknow;
		        }
		    }

		    /**
		     * Returns the constructor value, so value() round-trips with valueOf for 1 and 0. For
		     * unknow it gives -1, and valueOf(-1) returns unknow again.
		     */
		    public int value() {
		        return this.value;
		    }
		
	}
	
}
