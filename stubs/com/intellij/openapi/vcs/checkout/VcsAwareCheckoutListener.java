// Stand-in for the host platform's listener told of a directory a version control system has just checked out.
package com.intellij.openapi.vcs.checkout;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.VcsKey;

import java.io.File;

public interface VcsAwareCheckoutListener {
  ExtensionPointName<VcsAwareCheckoutListener> EP_NAME = ExtensionPointName.create("com.intellij.vcsAwareCheckoutListener");

  /** True when this listener handled (opened) the checkout. */
  boolean processCheckedOutDirectory(Project project, File directory, VcsKey vcsKey);
}
