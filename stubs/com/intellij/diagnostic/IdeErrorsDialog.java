// Stand-in for the host platform's error dialog: finds the plugin a throwable comes from.
package com.intellij.diagnostic;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.extensions.PluginId;

public class IdeErrorsDialog {
  /** The plugin whose class loader loaded the first stack frame's class outside the host and the JDK. */
  public static PluginId findPluginId(Throwable throwable) {
    for (StackTraceElement frame : throwable.getStackTrace()) {
      String name = frame.getClassName();
      if (name.startsWith("com.intellij.") || name.startsWith("java.") || name.startsWith("kotlin.")) continue;
      ClassLoader loader;
      try { loader = Class.forName(name, false, IdeErrorsDialog.class.getClassLoader()).getClassLoader(); }
      catch (ClassNotFoundException e) { continue; }
      for (IdeaPluginDescriptor descriptor : PluginManager.getPlugins()) {
        if (descriptor.getPluginClassLoader() == loader) return descriptor.getPluginId();
      }
    }
    return null;
  }
}
