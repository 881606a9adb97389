/*
 * Same steps as HomeTabAlertCallBack, used by the own and followed feed loaders: clicking tab
 * child 0 returns to the first tab.
 */
package com.example.he.lookyi.fragment;

import com.example.he.lookyi.interfaces.AlertDilogCallBack;

class HomeTabAlertCallBackSecond implements AlertDilogCallBack {
  final ArtFriendsCircle circle;

  HomeTabAlertCallBackSecond(ArtFriendsCircle circle) {
    this.circle = circle;
  }

  @Override public void getResult() {
    circle.baseApplication.getTabHost().getTabWidget().getChildAt(0).performClick();
  }
}
