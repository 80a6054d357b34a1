/*
 * Turns a section number into its label.
 */
package com.selberix.xdet.entity;

public class Sections {
	/**
	 * Gives the plain decimal text of the number, for example 3 becomes "3" and -1 becomes "-1".
	 */
	public static String sectionName(int number) {
		return number + "";
	}
}
