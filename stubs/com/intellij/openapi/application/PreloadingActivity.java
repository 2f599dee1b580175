// Stand-in for the host platform's preloading activity (preloadingActivity extension), run once after start.
package com.intellij.openapi.application;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.progress.ProgressIndicator;

public abstract class PreloadingActivity {
  public static final ExtensionPointName<PreloadingActivity> EP_NAME = ExtensionPointName.create("com.intellij.preloadingActivity");

  public abstract void preload(ProgressIndicator indicator);
}
