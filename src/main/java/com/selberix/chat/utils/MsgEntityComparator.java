/*
 * Sorts sessions by their date as a number, newest first.
 */
package com.selberix.chat.utils;

import com.selberix.chat.entity.MsgEntity;

import java.util.Comparator;

/**
 * Newest session first; dates are epoch milliseconds.
 */
public class MsgEntityComparator implements Comparator<MsgEntity> {

	@Override
	public int compare(MsgEntity lhs, MsgEntity rhs) {
		long l = Long.parseLong(lhs.getDate().trim());
		long r = Long.parseLong(rhs.getDate().trim());
		// The test is reversed, so 9 against 5 gives -1 and the later date comes first.
		return l > r ? -1 : (l == r ? 0 : 1);
	}
}
