// Stand-in for the host platform's structure view model.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.Disposable;

public interface StructureViewModel extends Disposable {
  StructureViewTreeElement getRoot();
  Grouper[] getGroupers();
  Sorter[] getSorters();
  Filter[] getFilters();
  Object getCurrentEditorElement();
  void addEditorPositionListener(FileEditorPositionListener listener);
  void removeEditorPositionListener(FileEditorPositionListener listener);
  void addModelListener(ModelListener modelListener);
  void removeModelListener(ModelListener modelListener);
  boolean shouldEnterElement(Object element);

  interface ElementInfoProvider {
    boolean isAlwaysShowsPlus(StructureViewTreeElement element);
    boolean isAlwaysLeaf(StructureViewTreeElement element);
  }
}
