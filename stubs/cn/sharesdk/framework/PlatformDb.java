// Stand-in for ShareSDK (cn.sharesdk): the account data a platform keeps after sign-in. No one is
// ever signed in here, so all of it is empty.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
