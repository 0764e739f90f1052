// Stand-in for the Easemob chat SDK (com.easemob.chat): a chat contact (user name and nickname).
package com.easemob.chat;

public class EMContact {
    protected String username;
    protected String nick;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }
}
