// Stand-in for the host platform's error report notifications.
package com.intellij.diagnostic;

import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;

public class ReportMessages {
  public static final NotificationGroup GROUP = new NotificationGroup("Error Report", NotificationDisplayType.BALLOON, false);
}
