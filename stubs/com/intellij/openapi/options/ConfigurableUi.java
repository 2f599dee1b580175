// Stand-in for the host platform's settings form bound to a settings object.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface ConfigurableUi<S> {
  void reset(S settings);
  boolean isModified(S settings);
  void apply(S settings) throws ConfigurationException;
  JComponent getComponent();
}
