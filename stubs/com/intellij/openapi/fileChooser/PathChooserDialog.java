// Stand-in for the host platform's path chooser dialog (its descriptor key).
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.util.Key;

public interface PathChooserDialog {
  Key<Boolean> PREFER_LAST_OVER_EXPLICIT = Key.create("PathChooserDialog.PREFER_LAST_OVER_EXPLICIT");
}
