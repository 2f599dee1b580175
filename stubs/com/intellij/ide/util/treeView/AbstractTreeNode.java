// Stand-in for the host platform's tree node: a value, its parent, children and presentation.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Queryable;
import com.intellij.openapi.vcs.FileStatus;

import java.util.Collection;
import java.util.Objects;

/**
 * Its update reports a change only when the presentable text differs, where the platform compares
 * the whole presentation, so a new icon or colour alone gives false here.
 */
public abstract class AbstractTreeNode<T> implements NavigationItem, Queryable {
  protected final Project myProject;
  private T myValue;
  private AbstractTreeNode myParent;
  private PresentationData myPresentation;

  protected AbstractTreeNode(Project project, T value) {
    myProject = project;
    myValue = value;
  }

  public abstract Collection<? extends AbstractTreeNode> getChildren();

  protected abstract void update(PresentationData presentation);

  /** Recomputes the presentation; true when the shown name changed. */
  public boolean update() {
    String before = myPresentation == null ? null : myPresentation.getPresentableText();
    PresentationData presentation = new PresentationData();
    update(presentation);
    myPresentation = presentation;
    return !Objects.equals(before, presentation.getPresentableText());
  }

  @Override public PresentationData getPresentation() {
    if (myPresentation == null) update();
    return myPresentation;
  }

  public final T getValue() { return myValue; }
  public final void setValue(T value) { myValue = value; }
  public final Object getEqualityObject() { return myValue; }
  public Project getProject() { return myProject; }
  public AbstractTreeNode getParent() { return myParent; }
  public void setParent(AbstractTreeNode parent) { myParent = parent; }

  @Override public String getName() { return getPresentation().getPresentableText(); }
  public FileStatus getFileStatus() { return FileStatus.NOT_CHANGED; }
  public boolean canRepresent(Object element) { return Objects.equals(myValue, element); }
  public boolean isAlwaysLeaf() { return false; }
  public boolean isAlwaysShowPlus() { return false; }
  public boolean isAlwaysExpand() { return false; }
  public boolean expandOnDoubleClick() { return true; }
  public int getWeight() { return 30; }
  public String getTestPresentation() { return getName(); }
  public String toTestString(Queryable.PrintInfo printInfo) { return getName(); }

  @Override public void navigate(boolean requestFocus) { }
  @Override public boolean canNavigate() { return false; }
  @Override public boolean canNavigateToSource() { return false; }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    return Objects.equals(myValue, ((AbstractTreeNode<?>)o).myValue);
  }
  @Override public int hashCode() { return myValue == null ? 0 : myValue.hashCode(); }
  @Override public String toString() { return String.valueOf(getName()); }
}
