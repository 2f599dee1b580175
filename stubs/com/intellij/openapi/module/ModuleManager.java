// Stand-in for the host platform's registry of a project's modules.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ModuleManager {
  private static final Map<Project, ModuleManager> ourInstances = new WeakHashMap<>();
  private final List<Module> myModules = new ArrayList<>();

  public static synchronized ModuleManager getInstance(Project project) { return ourInstances.computeIfAbsent(project, p -> new ModuleManager()); }

  public synchronized Module[] getModules() { return myModules.toArray(new Module[0]); }
  public synchronized void addModule(Module module) { myModules.add(module); }

  public synchronized Module findModuleByName(String name) {
    for (Module module : myModules) if (module.getName().equals(name)) return module;
    return null;
  }
}
