// Stand-in for the host platform's command line, started through ProcessBuilder.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine {
  public enum ParentEnvironmentType { NONE, SYSTEM, CONSOLE }

  private String myExePath;
  private File myWorkDirectory;
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  private ParentEnvironmentType myParentEnvironmentType = ParentEnvironmentType.CONSOLE;
  private final ParametersList myParameters = new ParametersList();
  private Charset myCharset = Charset.defaultCharset();
  private boolean myRedirectErrorStream;

  public GeneralCommandLine() { }
  public GeneralCommandLine(String... command) { this(List.of(command)); }
  public GeneralCommandLine(List<String> command) {
    if (!command.isEmpty()) {
      myExePath = command.get(0);
      myParameters.addAll(command.subList(1, command.size()));
    }
  }

  public String getExePath() { return myExePath; }
  public void setExePath(String exePath) { myExePath = exePath; }
  public GeneralCommandLine withExePath(String exePath) { myExePath = exePath; return this; }

  public File getWorkDirectory() { return myWorkDirectory; }
  public void setWorkDirectory(String path) { myWorkDirectory = path == null || path.isEmpty() ? null : new File(path); }
  public void setWorkDirectory(File dir) { myWorkDirectory = dir; }
  public GeneralCommandLine withWorkDirectory(String path) { setWorkDirectory(path); return this; }
  public GeneralCommandLine withWorkDirectory(File dir) { myWorkDirectory = dir; return this; }

  public Map<String, String> getEnvironment() { return myEnvironment; }
  public GeneralCommandLine withEnvironment(Map<String, String> environment) { if (environment != null) myEnvironment.putAll(environment); return this; }
  public GeneralCommandLine withEnvironment(String key, String value) { myEnvironment.put(key, value); return this; }

  public ParentEnvironmentType getParentEnvironmentType() { return myParentEnvironmentType; }
  public GeneralCommandLine withParentEnvironmentType(ParentEnvironmentType type) { myParentEnvironmentType = type; return this; }
  public boolean isPassParentEnvironment() { return myParentEnvironmentType != ParentEnvironmentType.NONE; }
  public void setPassParentEnvironment(boolean pass) { myParentEnvironmentType = pass ? ParentEnvironmentType.CONSOLE : ParentEnvironmentType.NONE; }
  /**
   * SYSTEM and CONSOLE both give the process environment in this stub, whereas the platform takes
   * the CONSOLE environment from its own environment helper instead of System.getenv().
   */
  public Map<String, String> getParentEnvironment() { return myParentEnvironmentType == ParentEnvironmentType.NONE ? Map.of() : System.getenv(); }
  public Map<String, String> getEffectiveEnvironment() {
    Map<String, String> env = new LinkedHashMap<>(getParentEnvironment());
    env.putAll(myEnvironment);
    return env;
  }

  public ParametersList getParametersList() { return myParameters; }
  public void addParameter(String parameter) { myParameters.add(parameter); }
  public void addParameters(String... parameters) { myParameters.addAll(parameters); }
  public void addParameters(List<String> parameters) { myParameters.addAll(parameters); }
  public GeneralCommandLine withParameters(String... parameters) { myParameters.addAll(parameters); return this; }
  public GeneralCommandLine withParameters(List<String> parameters) { myParameters.addAll(parameters); return this; }

  public Charset getCharset() { return myCharset; }
  public void setCharset(Charset charset) { myCharset = charset; }
  public GeneralCommandLine withCharset(Charset charset) { myCharset = charset; return this; }

  public boolean isRedirectErrorStream() { return myRedirectErrorStream; }
  public void setRedirectErrorStream(boolean redirect) { myRedirectErrorStream = redirect; }
  public GeneralCommandLine withRedirectErrorStream(boolean redirect) { myRedirectErrorStream = redirect; return this; }

  public List<String> getCommandLineList(String exeName) {
    List<String> list = new ArrayList<>();
    list.add(exeName != null ? exeName : myExePath);
    list.addAll(myParameters.getList());
    return list;
  }

  public String getCommandLineString() { return getCommandLineString(null); }
  public String getCommandLineString(String exeName) { return ParametersList.join(getCommandLineList(exeName)); }
  public String getPreparedCommandLine() { return getCommandLineString(); }

  public Process createProcess() throws ExecutionException {
    if (myExePath == null || myExePath.isEmpty()) throw new ExecutionException("Executable is not specified");
    if (myWorkDirectory != null && !myWorkDirectory.isDirectory()) throw new ExecutionException("Cannot start process, the working directory '" + myWorkDirectory + "' does not exist");
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList(null));
    builder.environment().clear();
    builder.environment().putAll(getEffectiveEnvironment());
    if (myWorkDirectory != null) builder.directory(myWorkDirectory);
    builder.redirectErrorStream(myRedirectErrorStream);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new ExecutionException("Cannot run program \"" + myExePath + "\": " + e.getMessage(), e);
    }
  }

  @Override public String toString() { return getCommandLineString(); }
}
