/*
 * Builds XMPP IQ requests that ask the server to create chat rooms for the logged-in role, joins
 * stored group rooms, and logs the user into the chat server. createRoom picks a path by the
 * role's concrete type, sometimes loading data first through a DataParserComplete callback. Each
 * path fills a CreateRoomIQ with school name, data URL, check key, role code, system time, role
 * type and JSON arrays of classes and teachers. loginOpenfire creates the account on a background
 * thread, guarded by the application's isNeedToReconnectOF and isConnectingOf flags. On success it
 * posts the device token and sends a QueryUserMucIQ.
 */
package com.selberix.chat.network.utils;

import android.content.Intent;

import com.selberix.chat.asmack.extensions.CreateRoomIQ;
import com.selberix.chat.asmack.extensions.QueryUserMucIQ;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatGroup;
import com.selberix.common.utils.MD5;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.Constant;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.datamanager.AcountManager;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.ClassTeacherInfo;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Role;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.entity.StudentBasic;
import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpenfireManager {

	private static final String TAG = "LoginOpenfireManager";
	
	/*班主任老师创建群组*/
	static void classTeacherToCreateRoom(Role role,ArrayList classlist,XDApplication application){
		
		CreateRoomIQ iq = new CreateRoomIQ();
		String classteacherID = role.getUserID();
		String classteacherName = role.getUserName();
		
        String sname = PerferencesUtils.readSecureString(application, "SCHOOLNAME", "");
        iq.setsName(sname);
        iq.setApiPath(GlobalParameters.getInstance().getDataURL());
        iq.setkCode(GlobalParameters.getInstance().getCheckKey());
        iq.setsCode(role.getCode());
        iq.setSystime(KeyUtils.getSysTime());
        iq.setRole(String.valueOf(Constant.AppRoleType.classTeacher));
        
      // Each class becomes an object followed by a comma, so the trailing comma is cut below; for
      // two classes "[{..},{..}," becomes "[{..},{..}]".
      String body = "[";
      for(int i=0;i<classlist.size();i++){
    	  TeachClass teachclass = (TeachClass)classlist.get(i);
		  String classID = teachclass.getClassID();
		  String className = teachclass.getClassName();
		  
		  body +="{";
		  body +="\"cid\":\""+jsonEscape(classID)+"\",";
		  body +="\"cname\":\""+jsonEscape(className)+"\"";
		  body +="},";
      }
			// With an empty list the body is just "[", lastIndexOf returns -1, nothing is cut and
			// the result is "[]".
			int index = body.lastIndexOf(",");
			String _body = index > 0 ? body.substring(0, index) : body;
		     _body += "]";
		     iq.setClassJson(_body);
      
		body = "[";
		body +="{";
		body +="\"tid\":\""+jsonEscape(classteacherID)+"\",";
		body +="\"tname\":\""+jsonEscape(classteacherName)+"\"";
		body +="}";
		body +="]";
		iq.setTeacherJson(body);
        
        application.xmppapiManager().sendIQPacket(iq);
	}
	
	
	/*家长老师创建群组*/
	public static void createRoom(final XDApplication application){
		Role role = (Role)application.getRole();
		
		if(role instanceof Student){
			final Student student = (Student)role;
			StudentBasic studentbasic = student.getStudentBasic();
			if(studentbasic == null){
				// Basic info is not cached yet, so it is fetched asynchronously; on failure the
				// callback does nothing and no room request is sent.
				student.getStudentBasicInfo(new DataParserComplete() {
					@Override
					public void parserCompleteSuccess(Object object) {
						StudentBasic studentbasic = (StudentBasic)object;
						studentToCreateClassRoom(student, studentbasic,application);
					}
					
					@Override
					public void parserCompleteFail(Response response) {
					}
				});
			}else{
				studentToCreateClassRoom(student, studentbasic,application);
			}
		}else if(role instanceof ClassTeacher){
			final ClassTeacher teacher = (ClassTeacher)role;
			// The class list is always fetched asynchronously here; if the fetch fails, no
			// create-room IQ is sent.
			teacher.getClassTeacherClassList(new DataParserComplete() {
				@Override
				public void parserCompleteSuccess(Object object) {
					ArrayList classlist = (ArrayList)object;
					classTeacherToCreateRoom(teacher, classlist,application);
				}
				
				@Override
				public void parserCompleteFail(Response response) {
				}
			});
		}else if(role instanceof Teacher){
			teacherToCreateRoom(role, application);
		}
	}
	
	
	/*普通老师创建聊天室*/
	private static void teacherToCreateRoom(Role role,XDApplication application){
		CreateRoomIQ iq = new CreateRoomIQ();
        String sname = PerferencesUtils.readSecureString(application, "SCHOOLNAME", "");
        iq.setsName(sname);
        iq.setApiPath(GlobalParameters.getInstance().getDataURL());
        iq.setkCode(GlobalParameters.getInstance().getCheckKey());
        iq.setsCode(role.getCode());
        iq.setSystime(KeyUtils.getSysTime());
        iq.setRole(String.valueOf(Constant.AppRoleType.teacher));
        // A plain teacher sends no class or teacher data, only empty JSON arrays.
        iq.setTeacherJson("[]");
        iq.setClassJson("[]");
        application.xmppapiManager().sendIQPacket(iq);
	}
	
	/*家长创建群组*/
	static void studentToCreateClassRoom(Role role,StudentBasic studentbasic,XDApplication application){
        CreateRoomIQ iq = new CreateRoomIQ();
		String classID = studentbasic.getClassId();
		String className = studentbasic.getStudentClass();
	    
        String sname = PerferencesUtils.readSecureString(application, "SCHOOLNAME", "");
        iq.setsName(sname);
        iq.setApiPath(GlobalParameters.getInstance().getDataURL());
        iq.setkCode(GlobalParameters.getInstance().getCheckKey());
        iq.setsCode(role.getCode());
        iq.setSystime(KeyUtils.getSysTime());
        iq.setRole(String.valueOf(Constant.AppRoleType.student));
        
		String body = "[";
		for(int i=0;i<studentbasic.getTeacherInfos().size();i++){
			ClassTeacherInfo classteacher  = (ClassTeacherInfo)studentbasic.getTeacherInfos().get(i);
			String teacherID = classteacher.getTeacherId();
			String teacherName = classteacher.getTeacherName();
			
			body +="{";
			body +="\"tid\":\""+teacherID+"\",";
			body +="\"tname\":\""+teacherName+"\"";
			body +="},";
			
		}
		
			// Cuts the comma after the last teacher object; with no teachers the body stays "["
			// and becomes "[]" below.
			int index = body.lastIndexOf(",");
			if(index>0){
				body = body.substring(0, index);
			}
	
		iq.setTeacherJson(body+"]");
		
		String _body = "[";
		_body +="{";
		_body +="\"cid\":\""+classID+"\",";
		_body +="\"cname\":\""+className+"\"";
		_body +="}";
		_body +="]";
		iq.setClassJson(_body);
		
		application.xmppapiManager().sendIQPacket(iq);
	}
	
	
    /*加入群组*/
    public static void joinRooms(XDApplication application){
    	
		// Rooms come from the local store for the current user ID; nothing is joined when none are
		// stored.
		List<ChatGroup> chatgroups = ChatPersistence.getInstance((XDApplication)application).queryGroups(application.getRole().getUserID());
		
			if(chatgroups.size()>0){
				// The logout time is read as a millisecond timestamp string; a non-numeric value
				// throws NumberFormatException, and it is parsed only when at least one group
				// exists.
				Date date = new Date(Long.parseLong(((XDApplication)application).getRole().getLogoutTime().trim()));
				for(int i=0;i<chatgroups.size();i++){
					ChatGroup chatgroup = (ChatGroup)chatgroups.get(i);
					String roomName = chatgroup.getGroupID();
					((XDApplication)application).xmppapiManager().joinRoom(roomName,((XDApplication)application).getRole().getUserName(),XDDateUtils.ofDateToString(date));
				}
			}
	}
	
    
	/*登陆openfire*/
	public static void loginOpenfire(final XDApplication application){
	        // Clearing isNeedToReconnectOF before starting the thread stops a second call from
	        // starting another attempt; the response callback sets it back to true whatever the
	        // status.
	        if (application.isNeedToReconnectOF && !application.xmppapiManager().isConnect()) {
	            application.isNeedToReconnectOF = false;
	            ZBLog.e(TAG, "loginOpenfire --------------------------");
	            new Thread(new Runnable() {

	                @Override
	                public void run() {
	                    // Marks an attempt in progress until the account response arrives.
	                    application.isConnectingOf = true;
	                    String userID = application.getRole().getUserID();
	                    String userName = application.getRole().getUserName();

	                    // The password is MD5.Md5 of characters 2 through 7 of the user ID, so the
	                    // ID must have at least 8 characters or substring throws.
	                    application.xmppapiManager().createAcount(userID, MD5.Md5(userID.substring(2, 8)), userName, new XMPPAPIManager.ResponseListener() {
	                        @Override
	                        public void response(Response.ResponseStatus status, Object array) {
	                            application.isConnectingOf = false;
	                            application.isNeedToReconnectOF = true;
	                            if (status == Response.ResponseStatus.success) {

	                                String token = PerferencesUtils.readSecureString(application, "DeviceToken", "");
	                                AcountManager.postDeviceTokenToOpenfire(application.getRole().getUserID(), token);
	                                sendQueryUserMucInfoIQ(application);

	                                // The reconnect result broadcast is sent only on success,
	                                // after the device token and group query.
	                                Intent intent = new Intent("com.selberix.xdet.RECONNECT_RESULT");
	                                intent.putExtra("status", status.value());
	                                application.sendBroadcast(intent);
	                            }
	                        }
	                    });
	                }
	            }).start();
	        }
	    }
	
	
	private static String jsonEscape(String s){
		if(s == null){
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again; for a"b the result is a\"b.
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	/*查询群组*/
	static void sendQueryUserMucInfoIQ(XDApplication application){
		  QueryUserMucIQ queryuserIq = new QueryUserMucIQ();
		  application.xmppapiManager().sendIQPacket(queryuserIq);
	}
}
