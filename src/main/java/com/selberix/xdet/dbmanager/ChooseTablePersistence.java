/*
 * Caches elective-course selection data per user in four tables that nest inside one another.
 * choosecourse holds courses. courseseat holds seats under a course's eid and gid. courseinfo
 * holds course infos under one seat. courseinfoseat holds extra wid/pid schedule slots for each
 * course info. Each insert method first queries for a row with the same key and writes only when
 * none exists, so saving the same data again adds nothing. Each select method walks its cursor row
 * by row into entity objects, and selectCouseInfo runs a nested query per row to rebuild each
 * schedule list.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.entity.SelectableCourseInfo;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourseSeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选课界面的数据持久类
 * @ClassName: ChooseTablePersistence 
 *
 */
public class ChooseTablePersistence {
	/**
	 * Every statement binds its values through ? placeholders, so the String arrays passed with it
	 * must list values in exactly the order the placeholders appear.
	 */
	private static final String SELELCT_ALL_COURSE = "select * from choosecourse where userid=?";
	private static final String SELECT_ONLY_COURSE = "select * from choosecourse where userid=? and id=?";
	private static final String INSERT_COURSE = "insert into choosecourse(userid,id,gid,name,enddate,sdate,type,status,pstatus,no)values(?,?,?,?,?,?,?,?,?,?)";
	private static final String SELELCT_ALL_COURSE_SEAT = "select * from courseseat where userid=? and eid=? and gid=?";
	private static final String SELECT_ONLY_COURSE_SEAT = "select * from courseseat where userid=? and eid=? and gid=? and wid=? and pid=?";
	private static final String INSERT_COURSE_SEAT = "insert into courseseat(userid,eid,gid,id,wid,pid,name,score,courseid,classid,no) values(?,?,?,?,?,?,?,?,?,?,?)";
	private static final String SELELCT_ALL_COURSE_INFO = "select * from courseinfo where userid=? and eid=? and gid=? and wid=? and pid=?";
	private static final String SELECT_ONLY_COURSE_INFO = "select * from courseinfo where userid=? and eid=? and gid=? and wid=? and pid=? and iid=?";
	private static final String INSERT_COURSE_INFO = "insert into courseinfo(userid,eid,gid,wid,pid,iid,name,teacher,classcount,selectcount,cid,no) values(?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String SELELCT_ALL_COURSE_INFO_SEAT = "select * from courseinfoseat where userid=? and eid=? and gid=? and wid=? and pid=? and iid=?";
	/**
	 * The extra newwid and newpid keys tell one schedule slot of a course info apart from another
	 * under the same seat.
	 */
	private static final String SELECT_ONLY_COURSE_INFO_SEAT="select * from courseinfoseat where userid=? and eid=? and gid=? and wid=? and pid=? and iid=?and newwid=? and newpid=?";
	private static final String INSERT_COURSE_INFO_SEAT = "insert into courseinfoseat(userid,eid,gid,wid,pid,iid,newwid,newpid) values(?,?,?,?,?,?,?,?)";
	
	
	/**
	 * 插入选修课到数据库
	 * @Title: insertCourse 
	 * @param @param context
	 * @param @param userid 用户ID
	 * @param @param course   选修课程实体类
	 * @return void    
	 */
	public static void insertCourse(Context context,String userid,SelectiveCourse course){
		 DataBaseHelper db = DataBaseHelper.getInstance(context);
		// The existence check keys only on userid and the course id, so saving a course again with
		// changed fields keeps the values stored first.
		Cursor cursor=db.rawQueryquery(SELECT_ONLY_COURSE, new String[]{userid,course.getSelectiveID()});
		if(cursor.getCount()==0){
			// Numbers and enums are stored as text: a sort number 3 becomes "3", and each enum
			// contributes the number from its value(); enddate is bound before sdate to match the
			// column list.
			db.insert(INSERT_COURSE, new String[]{userid,course.getSelectiveID(),course.getGroupID(),course.getName(),course.getEndDate(),course.getStartDate(),course.getType().value()+"",course.getStatus().value()+"",course.getSubmitType().value()+"",course.getSortNo()+""});
		}
		cursor.close();
	}
	/**
	 *  查询选修课
	 * @Title: selectAllCourse 
	 * @param @param context
	 * @param @param userid
	 * @return List    返回类型 
	 */
	public static List selectAllCourse(Context context,String userid){
		List datalist=new ArrayList();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor=db.rawQueryquery(SELELCT_ALL_COURSE, new String[]{userid});
		// When no row matches, the loop is skipped and an empty list is returned rather than null.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id=cursor.getString(cursor.getColumnIndex("id"));
				String groupId=cursor.getString(cursor.getColumnIndex("gid"));
				String name=cursor.getString(cursor.getColumnIndex("name"));
				String endDate=cursor.getString(cursor.getColumnIndex("enddate"));
				String startDate=cursor.getString(cursor.getColumnIndex("sdate"));
				int type=cursor.getInt(cursor.getColumnIndex("type"));
				int status=cursor.getInt(cursor.getColumnIndex("status"));
				int ptype=cursor.getInt(cursor.getColumnIndex("pstatus"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				// The constructor takes the start date before the end date and status before type,
				// so its argument order differs from the table's column order.
				SelectiveCourse course=new SelectiveCourse(id, groupId, name, startDate, endDate, status , type, ptype, no);
				datalist.add(course);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return datalist;
	}
	
	/**
	 * 增加选修课席位
	 * @Title: insertCourseSeat 
	 * @param @param context
	 * @param @param describeMap  userid eid gid 与选修课关联
	 * @param @param couseseat   选修课相关实体类
	 * @return void    
	 */
	public static void insertCourseSeat(Context context,HashMap describeMap,SelectiveCourseSeat couseseat){
		   DataBaseHelper db = DataBaseHelper.getInstance(context);
		   // The duplicate check uses the day (wid) and period (pid) rather than the seat's own
		   // id, so of two seats with the same day and period under one eid/gid, only the first
		   // saved is kept.
		   Cursor cursor=db.rawQueryquery(SELECT_ONLY_COURSE_SEAT, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("gid"),couseseat.getDayID(),couseseat.getPreiod()});
		   if(cursor.getCount()==0){
			   // describeMap must hold String values for userid, eid and gid; a value of any other
			   // type throws ClassCastException at these casts.
			   db.insert(INSERT_COURSE_SEAT, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),
					 (String) describeMap.get("gid"),couseseat.getSelectID(),couseseat.getDayID(),
					 couseseat.getPreiod(),couseseat.getSelectedName(),couseseat.getScore(),couseseat.getCourseid(),
					 couseseat.getClassid(),couseseat.getSortNo()+""});
		   }
		   cursor.close();
	}
	/**
	 *  查询选修课席位
	 * @Title: selectAllCourseSeat 
	 * @param @param context
	 * @param @param describeMap
	 * @return List    返回类型 
	 */
	public static List selectAllCourseSeat(Context context,HashMap describeMap){
		List datalist=new ArrayList();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor=db.rawQueryquery(SELELCT_ALL_COURSE_SEAT, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("gid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id=cursor.getString(cursor.getColumnIndex("id"));
				String dayid=cursor.getString(cursor.getColumnIndex("wid"));
				String pid=cursor.getString(cursor.getColumnIndex("pid"));
				String name=cursor.getString(cursor.getColumnIndex("name"));
				String score=cursor.getString(cursor.getColumnIndex("score"));
				String courseid=cursor.getString(cursor.getColumnIndex("courseid"));
				String classid=cursor.getString(cursor.getColumnIndex("classid"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				// The wid column is passed back as the seat's day id and pid as its period,
				// mirroring what insertCourseSeat stored from getDayID and getPreiod.
				SelectiveCourseSeat seat=new SelectiveCourseSeat(id, dayid,pid,name,score,no,courseid,classid);
				datalist.add(seat);
				ZBLog.e("selectAllCourseSeat","couresName = "+name);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return datalist;
	}
	/**
	 * 增加课程信息
	 * @Title: insertCouseInfo 
	 * @param @param context
	 * @param @param describeMap userid eid gid wid pid 与席位关联
	 * @param @param couseInfo   课程信息实体类
	 * @return void    
	 */
	public static void insertCouseInfo(Context context,HashMap describeMap,SelectableCourseInfo couseInfo){
		 DataBaseHelper db = DataBaseHelper.getInstance(context);
		 // Here describeMap needs five keys (userid, eid, gid, wid, pid) that place the course
		 // info under one seat, and the course itself is matched by its course id stored in iid.
		 Cursor cursor=db.rawQueryquery(SELECT_ONLY_COURSE_INFO, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("gid"),(String) describeMap.get("wid"),(String) describeMap.get("pid"),couseInfo.getCourseID()});
		 if(cursor.getCount()==0){
			 db.insert(INSERT_COURSE_INFO,new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("gid"),(String) describeMap.get("wid"),
					 (String) describeMap.get("pid"),couseInfo.getCourseID(),couseInfo.getCourseName(),couseInfo.getTeacher(),couseInfo.getLimitCount()+"",couseInfo.getSelectedCount()+"",
					 couseInfo.getCid(),couseInfo.getSortNo()+""});
			 // Schedule slots are written only inside this branch, so when the course info row
			 // already exists its schedule list is neither compared nor extended.
			 List schedule=couseInfo.getSchedules();
			   for (int i = 0; i < schedule.size(); i++) {
				   // Each schedule entry must be a HashMap with String values under wid and pid,
				   // the same shape that selectCouseInfo rebuilds.
				   HashMap dayseat=(HashMap)schedule.get(i);
				   String wid=(String) dayseat.get("wid");
				   String pid=(String) dayseat.get("pid");
				   // The describeMap wid and pid fill the seat key columns, while this entry's wid
				   // and pid fill newwid and newpid; mixing them up would attach slots to the
				   // wrong seat.
				   Cursor mcursor=db.rawQueryquery(SELECT_ONLY_COURSE_INFO_SEAT, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("gid"),(String) describeMap.get("wid"),(String) describeMap.get("pid"),couseInfo.getCourseID(),wid,pid});
				   if(mcursor.getCount()==0){
					   db.insert(INSERT_COURSE_INFO_SEAT, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("gid"),(String) describeMap.get("wid"),(String) describeMap.get("pid"),couseInfo.getCourseID(),wid,pid});
				   }
				   mcursor.close();
			   }
		 }
		 cursor.close();
		
	}
	
	/**
	 * 查询课程信息
	 * @Title: selectCouseInfo 
	 * @param @param context
	 * @param @param describeMap
	 * @return List    返回类型 
	 */
	public static List selectCouseInfo(Context context,HashMap describeMap){
		List datalist=new ArrayList();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor=db.rawQueryquery(SELELCT_ALL_COURSE_INFO, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("gid"),(String) describeMap.get("wid"),(String) describeMap.get("pid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String courseid=cursor.getString(cursor.getColumnIndex("iid"));
				String name=cursor.getString(cursor.getColumnIndex("name"));
				String teacher=cursor.getString(cursor.getColumnIndex("teacher"));
				String cid=cursor.getString(cursor.getColumnIndex("cid"));
				int classcount=cursor.getInt(cursor.getColumnIndex("classcount"));
				int selectcount=cursor.getInt(cursor.getColumnIndex("selectcount"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				// A second query per course info fetches its schedule slots, using the same five
				// keys plus the course id read from iid.
				Cursor mcursor=db.rawQueryquery(SELELCT_ALL_COURSE_INFO_SEAT, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("gid"),(String) describeMap.get("wid"),(String) describeMap.get("pid"),courseid});
				// A course info with no courseinfoseat rows is left out of the result, because it
				// is only added inside this branch.
				if(mcursor.getCount()>0){
					mcursor.moveToFirst();
					ArrayList list=new ArrayList();
					for (int j = 0; j < mcursor.getCount(); j++) {
						String wid=mcursor.getString(mcursor.getColumnIndex("newwid"));
						String pid=mcursor.getString(mcursor.getColumnIndex("newpid"));
						HashMap map=new HashMap();
						map.put("wid", wid);
						map.put("pid", pid);
						list.add(map);
						mcursor.moveToNext();
					}
					// For example, slot rows (newwid 1, newpid 2) and (newwid 3, newpid 4) give a
					// list of two maps, {wid=1, pid=2} and {wid=3, pid=4}.
					SelectableCourseInfo  courseinfo=new SelectableCourseInfo(courseid, name, teacher, classcount, selectcount, no, cid, list);
					datalist.add(courseinfo);
				}
				mcursor.close();
				cursor.moveToNext();
			}
		}
		cursor.close();
		return datalist;
	}
}
