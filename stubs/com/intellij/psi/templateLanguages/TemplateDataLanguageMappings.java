// Stand-in for the host platform's per-file choice of the data language inside template files.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateDataLanguageMappings {
  private static final Map<Project, TemplateDataLanguageMappings> ourInstances = new WeakHashMap<>();
  private final Map<VirtualFile, Language> myMappings = new ConcurrentHashMap<>();

  public static synchronized TemplateDataLanguageMappings getInstance(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new TemplateDataLanguageMappings());
  }

  /**
   * A file with no mapping set gives null here, whereas the platform falls back to a default data
   * language.
   */
  public Language getMapping(VirtualFile file) { return myMappings.get(file); }

  public void setMapping(VirtualFile file, Language language) {
    if (language == null) myMappings.remove(file); else myMappings.put(file, language);
  }

  public void cleanupForNextTest() { myMappings.clear(); }
}
