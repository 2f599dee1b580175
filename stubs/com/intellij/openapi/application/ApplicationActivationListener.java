// Stand-in for the host platform's listener of the application gaining and losing focus.
package com.intellij.openapi.application;

import com.intellij.openapi.wm.IdeFrame;
import com.intellij.util.messages.Topic;

public interface ApplicationActivationListener {
  Topic<ApplicationActivationListener> TOPIC = Topic.create("Application activation notifications", ApplicationActivationListener.class);

  default void applicationActivated(IdeFrame ideFrame) { }

  default void applicationDeactivated(IdeFrame ideFrame) { }

  abstract class Adapter implements ApplicationActivationListener {
  }
}
