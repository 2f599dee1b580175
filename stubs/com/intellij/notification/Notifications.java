// Stand-in for the host platform's notification bus: notifications are published on the application's message bus.
package com.intellij.notification;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

public interface Notifications {
  Topic<Notifications> TOPIC = Topic.create("Notifications", Notifications.class);

  void notify(Notification notification);

  class Bus {
    public static void notify(Notification notification) { notify(notification, null); }

    /**
     * Ignores project; the platform publishes on a given project's bus instead of the
     * application's.
     */
    public static void notify(Notification notification, Project project) {
      Logger.getInstance(Notifications.class).info(notification.toString());
      if (ApplicationManager.getApplication() != null)
        ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).notify(notification);
    }
  }
}
