// Stand-in for the host platform's project life-cycle topic: told before a project's components are built.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

public interface ProjectLifecycleListener {
  Topic<ProjectLifecycleListener> TOPIC = Topic.create("Various stages of project lifecycle notifications", ProjectLifecycleListener.class);

  default void beforeProjectLoaded(Project project) { }

  default void projectComponentsInitialized(Project project) { }

  default void afterProjectClosed(Project project) { }
}
