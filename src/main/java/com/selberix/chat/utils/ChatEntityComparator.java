/*
 * Sorts chat messages by their date as a number, oldest first.
 */
package com.selberix.chat.utils;

import com.selberix.chat.entity.ChatEntity;

import java.util.Comparator;

/**
 * Oldest message first; dates are epoch milliseconds.
 */
public class ChatEntityComparator implements Comparator<ChatEntity> {

	@Override
	public int compare(ChatEntity lhs, ChatEntity rhs) {
		long l = Long.parseLong(lhs.getDate().trim());
		long r = Long.parseLong(rhs.getDate().trim());
		// Compares instead of subtracting, so the int result can't overflow: 5 against 9 gives -1.
		return l < r ? -1 : (l == r ? 0 : 1);
	}
}
