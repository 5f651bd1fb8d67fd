/*
 * Holds one shared ContactCache that removes contacts from the connection's roster and answers
 * lookups against two separate user maps. getUser and removeUser read users, while containsUser
 * reads cachedUsers.
 */
package com.solvimex.emoa.xmpp;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.data.entity.User;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;

public class ContactCache {

  public static ContactCache getInstance() {
    if (instance == null) {
      instance = new ContactCache();
    }
    return instance;
  }
  

  public ContactCache() {
  }

  private static ContactCache instance;
  private Map<String, User> users = null;
  private Map<String, User> cachedUsers = new HashMap<String, User>();
  private boolean loaded = false;

  public boolean removeContact(String contactId) {
	  boolean isTrue = false;
	  // Any failure, including a missing connection or roster entry, is printed and reported as
	  // false. The method returns true only once removeEntry has returned.
	  try {
	  XMPPConnection conn = XmppManager.getInstance(SolvimexApplication.getAppContext()).getConnection();
	  Roster roster = conn.getRoster();
	  
	  RosterEntry rosterEntry = roster.getEntry(contactId);
	  
	
		roster.removeEntry(rosterEntry);
		isTrue = true;
	  } catch (Exception e) {
		  e.printStackTrace();
	}
	  return isTrue;
  }

  public static void ensureLoaded() {
  }

  public void clear() {
    users = null;
  }

  public User getUser(String userName) {
	  // users starts null and clear resets it to null; while it is null, every lookup returns
	  // null.
	  if(users!=null){
		  return users.get(userName);  
	  }else{
		  return null;
	  }
    
  }

  public boolean containsUser(String userName) {
      if (!loaded) {
    	  ensureLoaded();
      }
      // This checks cachedUsers, not users, so clear and removeUser do not change the answer.
      return cachedUsers.containsKey(userName);
  }

  public void removeUser(String userName) {
    if (users != null) {
      users.remove(userName);
    }
  }
}
