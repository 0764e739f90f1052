// Stand-in for the Easemob chat SDK (com.easemob.chat): chat groups kept in the process; accepting
// an application adds the applicant to the group.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, Set<String>> members = new HashMap<String, Set<String>>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public synchronized void acceptApplication(String username, String groupId) throws EaseMobException {
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            throw new EaseMobException("not logged in");
        }
        if (groupId == null || username == null) {
            throw new EaseMobException("no such group or user");
        }
        Set<String> set = members.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<String>();
            members.put(groupId, set);
        }
        set.add(username);
    }
}
