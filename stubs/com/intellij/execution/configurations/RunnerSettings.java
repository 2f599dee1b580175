// Stand-in for the host platform's per-runner settings.
package com.intellij.execution.configurations;

import org.jdom.Element;

public interface RunnerSettings {
  default void readExternal(Element element) { }
  default void writeExternal(Element element) { }
}
