// Stand-in for the host platform's simple goto-by-name model.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.project.Project;
import javax.swing.ListCellRenderer;

/**
 * Adapts a model without a check box: both getNames and getElementsByName ignore the check box
 * state, the full name is the element name, and there are no separators.
 */
public abstract class SimpleChooseByNameModel implements ChooseByNameModel {
  private final Project myProject;
  private final String myPrompt;
  private final String myHelpId;

  protected SimpleChooseByNameModel(Project project, String prompt, String helpId) {
    myProject = project; myPrompt = prompt; myHelpId = helpId;
  }

  public abstract String[] getNames();
  protected abstract Object[] getElementsByName(String name, String pattern);
  public abstract ListCellRenderer getListCellRenderer();
  public abstract String getElementName(Object element);

  public Project getProject() { return myProject; }
  @Override public String getPromptText() { return myPrompt; }
  @Override public String getNotInMessage() { return ""; }
  @Override public String getNotFoundMessage() { return ""; }
  @Override public String getCheckBoxName() { return null; }
  @Override public char getCheckBoxMnemonic() { return 0; }
  @Override public boolean loadInitialCheckBoxState() { return false; }
  @Override public void saveInitialCheckBoxState(boolean state) { }
  @Override public String[] getNames(boolean checkBoxState) { return getNames(); }
  @Override public Object[] getElementsByName(String name, boolean checkBoxState, String pattern) { return getElementsByName(name, pattern); }
  @Override public String getFullName(Object element) { return getElementName(element); }
  @Override public String[] getSeparators() { return new String[0]; }
  @Override public String getHelpId() { return myHelpId; }
  @Override public boolean willOpenEditor() { return true; }
}
