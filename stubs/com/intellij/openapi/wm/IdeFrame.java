// Stand-in for the host platform's main frame of a project.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import javax.swing.*;

public interface IdeFrame {
  Project getProject();
  JComponent getComponent();
}
