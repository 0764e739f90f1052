// Stand-in for the Easemob chat SDK (com.easemob.chat): the logged-in user's chat contacts, kept
// in the process by EMChatManager (a contact is made when an invitation is accepted).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    public static EMContactManager getInstance() {
        return instance;
    }

    public List<String> getContactUserNames() throws EaseMobException {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager) {
            String me = manager.getCurrentUser();
            if (me == null) {
                throw new EaseMobException("not logged in");
            }
            return new ArrayList<String>(manager.contactsOf(me));
        }
    }
}
