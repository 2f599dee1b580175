// Stand-in for the host platform's goto popup model contract.
package com.intellij.ide.util.gotoByName;

/**
 * Goto popup contract for names and elements by name; unlike the platform's, it declares no list
 * cell renderer.
 */
public interface ChooseByNameModel {
  String getPromptText();
  String getNotInMessage();
  String getNotFoundMessage();
  String getCheckBoxName();
  char getCheckBoxMnemonic();
  boolean loadInitialCheckBoxState();
  void saveInitialCheckBoxState(boolean state);
  String[] getNames(boolean checkBoxState);
  Object[] getElementsByName(String name, boolean checkBoxState, String pattern);
  String getElementName(Object element);
  String getFullName(Object element);
  String[] getSeparators();
  String getHelpId();
  boolean willOpenEditor();
}
