/*
 * Keeps the weekday and period lists and indexes both by ID for lookup. The constructor walks each
 * list once. A duplicate ID keeps the later element, and an unknown ID returns null.
 */
package com.selberix.xdet.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WeekAndPeriod {
	private ArrayList weekDayList;
	private ArrayList periodList;

	private HashMap weekMap;
	private HashMap periodMap;

	public WeekAndPeriod(ArrayList weekDays, ArrayList periods) {
		this.weekDayList = weekDays;
		this.periodList = periods;

		weekMap = new HashMap();
		periodMap = new HashMap();

		for (Iterator iterator = periods.iterator(); iterator.hasNext();) {
			Period p = (Period) iterator.next();
			periodMap.put(p.getPeriodID(), p);
		}

		for (Iterator iterator = weekDays.iterator(); iterator.hasNext();) {
			Weeks w = (Weeks) iterator.next();
			weekMap.put(w.getWeekDayID(), w);
		}
	}

	public Period getPeriodByPeriodID(String periodID) {
		return (Period) periodMap.get(periodID);
	}

	public ArrayList getPeriodList() {
		return periodList;
	}

	public Weeks getWeekByDayID(String weekDayID) {
		return (Weeks) weekMap.get(weekDayID);
	}

	public ArrayList getWeekDayList() {
		return weekDayList;
	}

	/**
	 * Replaces only the list. periodMap was filled in the constructor, so getPeriodByPeriodID
	 * still finds the old periods.
	 */
	public void setPeriodList(ArrayList periodList) {
		this.periodList = periodList;
	}

	/**
	 * Likewise, weekMap keeps the weeks given to the constructor.
	 */
	public void setWeekDayList(ArrayList weekDayList) {
		this.weekDayList = weekDayList;
	}

}
