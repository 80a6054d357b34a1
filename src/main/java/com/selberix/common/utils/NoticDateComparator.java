package com.selberix.common.utils;

import com.selberix.xdet.entity.Notices;

import java.util.Comparator;

/**
 * 通知按日期排序, newest first. The server's dates run from the year down (e.g.
 * "2015-06-01 08:00:00"), so their text order is their time order.
 */
public class NoticDateComparator implements Comparator<Notices> {

	@Override
	public int compare(Notices lhs, Notices rhs) {
		return String.valueOf(rhs.getDate()).compareTo(
				String.valueOf(lhs.getDate()));
	}

}
