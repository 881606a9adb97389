// Stand-in for the share and sign-in SDK (cn.sharesdk): plain, no share or sign-in app is reached.
package cn.sharesdk.framework;

/**
 * The identity a platform hands over after sign-in.
 */
public class PlatformDb {

    private String token = "";
    private String userId = "";
    private String userName = "";
    private String userIcon = "";
    private String userGender = "";

    void setUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = "http://avatar.sns.example/" + userId + ".png";
        this.token = "token-" + userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
