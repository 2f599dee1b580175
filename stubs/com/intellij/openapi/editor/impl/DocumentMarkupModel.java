// Stand-in for the host platform's per-document (and project) markup model registry.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.MarkupModelEx;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DocumentMarkupModel {
  private static final Key<Map<Object, MarkupModelEx>> MODELS = Key.create("DocumentMarkupModel.models");
  private static final Object NO_PROJECT = new Object();

  public static MarkupModel forDocument(Document document, Project project, boolean create) {
    Map<Object, MarkupModelEx> models;
    synchronized (DocumentMarkupModel.class) {
      models = document.getUserData(MODELS);
      if (models == null) {
        if (!create) return null;
        models = new ConcurrentHashMap<>();
        document.putUserData(MODELS, models);
      }
    }
    Object key = project == null ? NO_PROJECT : project;
    return create ? models.computeIfAbsent(key, k -> new MarkupModelImpl(document)) : models.get(key);
  }
}
