/*
 * Login-dialog confirm action for the all feed: it opens LoginActivity through the fragment's
 * activity manager, then calls popOtherActivity with MainActivity, in that order.
 */
package com.example.he.lookyi.fragment;

import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;

class LoginAlertCallBack implements AlertDilogDeteMineCall {
  final ArtFriendsCircle circle;

  LoginAlertCallBack(ArtFriendsCircle circle) {
    this.circle = circle;
  }

  @Override public void getResult() {
    circle.activityManager.startNextActivity(LoginActivity.class);
    circle.activityManager.popOtherActivity(MainActivity.class);
  }
}
