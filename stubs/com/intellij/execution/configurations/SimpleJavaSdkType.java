// Stand-in for the host platform's plain Java SDK type.
package com.intellij.execution.configurations;

import com.intellij.openapi.projectRoots.Sdk;

import java.io.File;

public class SimpleJavaSdkType {
  public Sdk createJdk(String name, String home) {
    return new Sdk() {
      @Override public String getName() { return name; }
      @Override public String getHomePath() { return home; }
    };
  }

  public String getToolsPath(Sdk sdk) { return new File(sdk.getHomePath(), "lib/tools.jar").getPath(); }

  public String getVMExecutablePath(Sdk sdk) { return new File(sdk.getHomePath(), "bin/java").getPath(); }
}
