// Stand-in for the host platform's notification group: makes notifications of one group id and display kind.
package com.intellij.notification;

import javax.swing.Icon;

public class NotificationGroup {
  private final String myDisplayId;
  private final NotificationDisplayType myDisplayType;
  private final boolean myLogByDefault;
  private final String myToolWindowId;
  private final Icon myIcon;

  public NotificationGroup(String displayId, NotificationDisplayType displayType, boolean logByDefault) { this(displayId, displayType, logByDefault, null, null); }

  /**
   * Unlike the platform's group, this constructor registers the group nowhere, so no lookup by
   * display id can find it.
   */
  public NotificationGroup(String displayId, NotificationDisplayType displayType, boolean logByDefault, String toolWindowId, Icon icon) {
    myDisplayId = displayId;
    myDisplayType = displayType;
    myLogByDefault = logByDefault;
    myToolWindowId = toolWindowId;
    myIcon = icon;
  }

  public static NotificationGroup balloonGroup(String displayId) { return new NotificationGroup(displayId, NotificationDisplayType.BALLOON, true); }
  public static NotificationGroup logOnlyGroup(String displayId) { return new NotificationGroup(displayId, NotificationDisplayType.NONE, true); }
  public static NotificationGroup toolWindowGroup(String displayId, String toolWindowId, boolean logByDefault) {
    return new NotificationGroup(displayId, NotificationDisplayType.TOOL_WINDOW, logByDefault, toolWindowId, null);
  }

  public String getDisplayId() { return myDisplayId; }
  public NotificationDisplayType getDisplayType() { return myDisplayType; }
  public boolean isLogByDefault() { return myLogByDefault; }
  public String getToolWindowId() { return myToolWindowId; }
  public Icon getIcon() { return myIcon; }

  public Notification createNotification(String content, NotificationType type) { return createNotification("", content, type, null); }

  public Notification createNotification(String content, com.intellij.openapi.ui.MessageType type) {
    NotificationType kind = type == com.intellij.openapi.ui.MessageType.ERROR ? NotificationType.ERROR
                            : type == com.intellij.openapi.ui.MessageType.WARNING ? NotificationType.WARNING : NotificationType.INFORMATION;
    return createNotification(content, kind);
  }

  public Notification createNotification(String title, String content, NotificationType type, NotificationListener listener) {
    return new Notification(myDisplayId, title, content, type).setListener(listener);
  }
}
