// Stand-in for the host platform's inspection profile contract.
package com.intellij.codeInspection;

import com.intellij.codeInspection.ex.Tools;
import com.intellij.openapi.project.Project;

import java.util.List;

public interface InspectionProfile {
  String getName();
  List<Tools> getAllEnabledInspectionTools(Project project);
}
