// Stand-in for the host platform's parameters of a Java program's start.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathsList;

public class SimpleJavaParameters {
  private Sdk myJdk;
  private String myMainClass;
  private final ParametersList myVmParameters = new ParametersList();
  private final ParametersList myProgramParameters = new ParametersList();
  private final PathsList myClassPath = new PathsList();

  public Sdk getJdk() { return myJdk; }
  public void setJdk(Sdk jdk) { myJdk = jdk; }
  public String getMainClass() { return myMainClass; }
  public void setMainClass(String mainClass) { myMainClass = mainClass; }
  public ParametersList getVMParametersList() { return myVmParameters; }
  public ParametersList getProgramParametersList() { return myProgramParameters; }
  public PathsList getClassPath() { return myClassPath; }

  /**
   * Builds only java, VM options, classpath, main class and arguments; the platform's version also
   * applies working directory, environment and charset.
   */
  public GeneralCommandLine toCommandLine() throws ExecutionException {
    if (myJdk == null) throw new ExecutionException("No JDK");
    GeneralCommandLine commandLine = new GeneralCommandLine(new SimpleJavaSdkType().getVMExecutablePath(myJdk));
    commandLine.addParameters(myVmParameters.getList());
    if (!myClassPath.isEmpty()) commandLine.addParameters("-classpath", myClassPath.getPathsString());
    commandLine.addParameter(myMainClass);
    commandLine.addParameters(myProgramParameters.getList());
    return commandLine;
  }

  public OSProcessHandler createOSProcessHandler() throws ExecutionException { return new OSProcessHandler(toCommandLine()); }
}
