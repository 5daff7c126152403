/*
 * Manages station user accounts for the web front end; every public method only acts for a super
 * user caller. Accounts whose names start with TP_ act as role templates, and AddUser copies a
 * template's settings into the new account and keeps the template name as its full name.
 * GetUserTemplate lists the templates and caches name to display name in roleMap, which SearchUser
 * uses to show each user's role, so roles come out null until GetUserTemplate has run once.
 * Changes are recorded through the audit history service.
 */
package cn.com.zensatra.easyfarm.server;

import cn.com.zensatra.easyfarm.util.model.user.UserInfoItem;
import cn.com.zensatra.easyfarm.util.model.user.UserTemplateItem;

import com.tridium.history.audit.BAuditHistoryService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.baja.security.AuditEvent;
import javax.baja.security.BPassword;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

public class UserManager {
	/**
	 * Name prefix that marks a template account.
	 */
	private static String PREFIX = "TP_";
	
	/**
	 * Template name to display name, filled by the first GetUserTemplate call that finds
	 * templates; both methods that touch it are synchronized on the class.
	 */
	private static HashMap roleMap = new HashMap();
	
	public static boolean AddUser(BUser user, UserInfoItem userInfo) {
		if (!user.getPermissions().isSuperUser()) {
			return false;
		}
		
		BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
		try {
			BUser newUser = new BUser();
			// userInfo.role names the template account whose settings seed the new user; password,
			// email and phone are then replaced.
			BUser newUserBase = userService.getUser(userInfo.role);
			newUser.copyFrom(newUserBase);
			newUser.setPassword(BPassword.make(userInfo.password));
			// The template name kept as the full name is the key SearchUser later looks up in
			// roleMap.
			newUser.setFullName(userInfo.role);
			newUser.setEmail(userInfo.email);
			newUser.setCellPhoneNumber(userInfo.phone);
			
			userService.add(userInfo.name, newUser);
			
			BAuditHistoryService auditHistoryService = (BAuditHistoryService)Sys.getService(BAuditHistoryService.TYPE);
			auditHistoryService.audit(new AuditEvent("Added", "User", "", "", userInfo.name, user.getName()));
			return true;
		} catch (Exception e) {
			// Any failure while copying, adding or auditing is printed and reported as false.
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean EditUser(BUser user, UserInfoItem userInfo) {
		if (!user.getPermissions().isSuperUser()) {
			return false;
		}
		
		BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
		try {
			BUser updateUser = userService.getUser(userInfo.name);
			// An empty password leaves the current one in place.
			if (!userInfo.password.equals("")) {
				updateUser.setPassword(BPassword.make(userInfo.password));
			}
			updateUser.setEmail(userInfo.email);
			updateUser.setCellPhoneNumber(userInfo.phone);
			
			BAuditHistoryService auditHistoryService = (BAuditHistoryService)Sys.getService(BAuditHistoryService.TYPE);
			auditHistoryService.audit(new AuditEvent("Changed", "User", "", "", userInfo.name, user.getName()));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean DeleteUser(BUser user, UserInfoItem userInfo) {
		if (!user.getPermissions().isSuperUser()) {
			return false;
		}
		
		BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
		try {
			userService.remove(userInfo.name);
			
			BAuditHistoryService auditHistoryService = (BAuditHistoryService)Sys.getService(BAuditHistoryService.TYPE);
			auditHistoryService.audit(new AuditEvent("Removed", "User", "", userInfo.name, "", user.getName()));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static synchronized UserInfoItem[] SearchUser(BUser user) {
		if (!user.getPermissions().isSuperUser()) {
			return null;
		}
		
		UserInfoItem[] ret = null;
		BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
		BUser[] users = (BUser[])userService.getChildren(BUser.class);
		
		LinkedList list = new LinkedList();
		for (int i=0;i<users.length;i++) {
			BUser u = users[i];
			
			// Templates and the admin and guest accounts are left out of the listing.
			if (u.getName().startsWith(PREFIX) || u.getName().equals("admin") || u.getName().equals("guest"))
				continue;
			
			UserInfoItem item = new UserInfoItem();
			item.name = u.getName();
			// The role shown is the cached display name of the template stored as this user's full
			// name.
			item.role = (String)roleMap.get(u.getFullName());
			item.phone = u.getCellPhoneNumber();
			item.email = u.getEmail();
			
			list.add(item);
		}
		
		if (list.size() > 0) {
			ret = (UserInfoItem[])list.toArray(new UserInfoItem[list.size()]);
		}
		
		return ret;
	}
	
	public static synchronized UserTemplateItem[] GetUserTemplate(BUser user) {
		if (!user.getPermissions().isSuperUser()) {
			return null;
		}
		
		UserTemplateItem[] ret = null;
		
		//use hash map as cache
		if (roleMap.size() > 0) {
			// Once the cache holds entries it is returned as is, so templates added later are not
			// picked up; the order follows the hash map's key order.
			ret = new UserTemplateItem[roleMap.size()];
			int i = 0;
			Iterator it = roleMap.keySet().iterator();
			while (it.hasNext()) {
				ret[i] = new UserTemplateItem();
				ret[i].name = (String)it.next();
				ret[i].nameCn = (String)roleMap.get(ret[i].name);
				
				i++;
			}
			
			return ret;
		}
		
		BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
		BUser[] users = (BUser[])userService.getChildren(BUser.class);
		
		LinkedList list = new LinkedList();
		for (int i=0;i<users.length;i++) {
			BUser u = users[i];
			
			if (!u.getName().startsWith(PREFIX))
				continue;
			
			list.add(u);
		}

		if (list.size() > 0) {
			ret = new UserTemplateItem[list.size()];
			
			for (int i=0;i<list.size();i++) {
				ret[i] = new UserTemplateItem();
				
				BUser u = (BUser)list.get(i);
				ret[i].name = u.getName();
				ret[i].nameCn = u.getDisplayName(null);
				// A template without a display name shows its account name instead.
				if (null == ret[i].nameCn || ret[i].nameCn.equals(""))
					ret[i].nameCn = ret[i].name;
				
				roleMap.put(ret[i].name, ret[i].nameCn);
			}
		}
		
		return ret;
	}
	
}
