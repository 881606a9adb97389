/*
 * Login-dialog callback that returns to the home tab by clicking child 0 of the fragment's tab
 * widget.
 */
package com.example.he.lookyi.fragment;

import com.example.he.lookyi.interfaces.AlertDilogCallBack;

class HomeTabAlertCallBack implements AlertDilogCallBack {
  final ArtFriendsCircle circle;

  HomeTabAlertCallBack(ArtFriendsCircle circle) {
    this.circle = circle;
  }

  @Override public void getResult() {
    circle.baseApplication.getTabHost().getTabWidget().getChildAt(0).performClick();
  }
}
