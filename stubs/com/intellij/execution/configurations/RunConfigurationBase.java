// Stand-in for the host platform's run configuration base: name, project, factory, before-run tasks.
package com.intellij.execution.configurations;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;

public abstract class RunConfigurationBase extends UserDataHolderBase implements RunConfiguration {
  private final Project myProject;
  private final ConfigurationFactory myFactory;
  private String myName;
  private List<BeforeRunTask<?>> myBeforeRunTasks = new ArrayList<>();

  protected RunConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    myProject = project;
    myFactory = factory;
    myName = name;
  }

  @Override public ConfigurationFactory getFactory() { return myFactory; }
  @Override public final String getName() { return myName; }
  @Override public void setName(String name) { myName = name; }
  @Override public final Project getProject() { return myProject; }
  @Override public Icon getIcon() { return myFactory == null ? null : myFactory.getIcon(); }
  @Override public List<BeforeRunTask<?>> getBeforeRunTasks() { return myBeforeRunTasks; }
  @Override public void setBeforeRunTasks(List<BeforeRunTask<?>> tasks) { myBeforeRunTasks = new ArrayList<>(tasks); }

  @Override
  public RunConfiguration clone() {
    try {
      RunConfigurationBase copy = (RunConfigurationBase)super.clone();
      copy.myBeforeRunTasks = new ArrayList<>(myBeforeRunTasks);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override public String toString() { return getType().getDisplayName() + ": " + myName; }
}
