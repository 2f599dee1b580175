// Stand-in for the host platform's status bar contract.
package com.intellij.openapi.wm;

public interface StatusBar {
  void addWidget(StatusBarWidget widget);
  void removeWidget(String id);
  StatusBarWidget getWidget(String id);
  void updateWidget(String id);
  void setInfo(String text);
  String getInfo();
}
