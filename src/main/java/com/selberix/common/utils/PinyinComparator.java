package com.selberix.common.utils;

import com.selberix.xdet.entity.Teachmark;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按姓名拼音排序: orders students by name with the Chinese collator, which sorts Chinese
 * names by their pinyin.
 */
public class PinyinComparator implements Comparator<Teachmark> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(Teachmark lhs, Teachmark rhs) {
		return collator.compare(String.valueOf(lhs.getName()),
				String.valueOf(rhs.getName()));
	}

}
