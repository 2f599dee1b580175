// Stand-in for the host platform's notification: a titled message of a group and kind.
package com.intellij.notification;

public class Notification {
  private final String groupId;
  private final String title;
  private final String content;
  private final NotificationType type;

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getGroupId() { return groupId; }

  public String getTitle() { return title; }

  public String getContent() { return content; }

  public NotificationType getType() { return type; }

  private NotificationListener listener;
  private javax.swing.Icon icon;

  public Notification setListener(NotificationListener listener) { this.listener = listener; return this; }

  public NotificationListener getListener() { return listener; }

  public javax.swing.Icon getIcon() { return icon; }

  public void setIcon(javax.swing.Icon icon) { this.icon = icon; }

  public void notify(com.intellij.openapi.project.Project project) { Notifications.Bus.notify(this, project); }

  public String toString() { return type + " [" + groupId + "] " + title + ": " + content; }
}
