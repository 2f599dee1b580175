// Stand-in for the host platform's plugin descriptor: what a plugin's META-INF/plugin.xml says of it, and where it lives.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.io.File;

public interface IdeaPluginDescriptor {
  PluginId getPluginId();

  String getName();

  String getVersion();

  String getVendor();

  File getPath();

  ClassLoader getPluginClassLoader();

  boolean isBundled();
}
