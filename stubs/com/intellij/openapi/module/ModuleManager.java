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
  private final java.lang.ref.WeakReference<Project> myProject;

  private ModuleManager(Project project) { myProject = new java.lang.ref.WeakReference<>(project); }

  public static synchronized ModuleManager getInstance(Project project) { return ourInstances.computeIfAbsent(project, ModuleManager::new); }

  public synchronized Module[] getModules() { return myModules.toArray(new Module[0]); }
  public synchronized void addModule(Module module) { myModules.add(module); }

  /** A new module of the given type, named after its file, disposed with its project. */
  public Module newModule(String filePath, String moduleTypeId) {
    // Unlike the platform, this stub writes no module file; the module lives only in this list
    // until it is disposed.
    Project project = myProject.get();
    Module module = new com.intellij.openapi.module.impl.ModuleImpl(project, filePath, moduleTypeId);
    addModule(module);
    com.intellij.openapi.util.Disposer.register(project, module);
    com.intellij.openapi.util.Disposer.register(module, () -> { synchronized (this) { myModules.remove(module); } });
    return module;
  }

  public synchronized Module findModuleByName(String name) {
    for (Module module : myModules) if (module.getName().equals(name)) return module;
    return null;
  }
}
