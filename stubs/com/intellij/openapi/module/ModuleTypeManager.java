// Stand-in for the host platform's registry of module kinds: the moduleType extensions, each made once, found by id.
package com.intellij.openapi.module;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ModuleTypeManager {
  private static final Map<Application, ModuleTypeManager> ourInstances = new WeakHashMap<>();
  private final Map<String, ModuleType<?>> myTypes = new HashMap<>();

  public static synchronized ModuleTypeManager getInstance() { return ourInstances.computeIfAbsent(ApplicationManager.getApplication(), a -> new ModuleTypeManager()); }

  public synchronized ModuleType<?> findByID(String id) {
    if (!myTypes.containsKey(id)) {
      for (ModuleTypeEP ep : ModuleTypeEP.EP_NAME.getExtensions()) {
        if (!ep.id.equals(id)) continue;
        try { myTypes.put(id, ep.instantiate(ep.implementationClass, null)); }
        catch (ClassNotFoundException e) { throw new IllegalStateException("no module type " + ep.implementationClass, e); }
      }
    }
    // Null for an id that no extension declares; the platform's manager returns a placeholder type
    // for unknown modules instead.
    return myTypes.get(id);
  }
}
