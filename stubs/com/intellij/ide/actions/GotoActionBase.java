// Stand-in for the host platform's goto-by-name actions: a popup over the contributors of one extension point that opens the chosen item.
package com.intellij.ide.actions;

import com.intellij.ide.util.gotoByName.ChooseByNamePopup;
import com.intellij.ide.util.gotoByName.ChooseByNamePopupComponent;
import com.intellij.ide.util.gotoByName.FilteringGotoByModel;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

public abstract class GotoActionBase extends AnAction {
  private final ExtensionPointName<ChooseByNameContributor> myContributors;
  private final String myPrompt;

  protected GotoActionBase(ExtensionPointName<ChooseByNameContributor> contributors, String prompt) {
    myContributors = contributors;
    myPrompt = prompt;
  }

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getProject() != null); }

  @Override public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    ChooseByNamePopup.createPopup(project, new Model(project, myContributors.getExtensions(), myPrompt), null).invoke(new ChooseByNamePopupComponent.Callback() {
      @Override public void elementChosen(Object element) {
        if (element instanceof Navigatable && ((Navigatable)element).canNavigate()) ((Navigatable)element).navigate(true);
      }
    }, ModalityState.current(), false);
  }

  private static class Model extends FilteringGotoByModel<Object> {
    private final String myPrompt;
    private boolean myEverywhere;

    Model(Project project, ChooseByNameContributor[] contributors, String prompt) {
      super(project, contributors);
      myPrompt = prompt;
    }

    /**
     * Every filter value is null here, so nothing narrows the list; the platform's goto models
     * return one, such as a file's type.
     */
    @Override protected Object filterValueFor(NavigationItem item) { return null; }
    @Override public String getPromptText() { return myPrompt; }
    @Override public String getNotInMessage() { return "Nothing found in the project"; }
    @Override public String getNotFoundMessage() { return "Nothing found"; }
    @Override public String getCheckBoxName() { return "Include non-project items"; }
    @Override public char getCheckBoxMnemonic() { return 'n'; }
    /**
     * The check box state lives only in this model, so each new popup starts unchecked; the
     * platform keeps it in the IDE's stored properties.
     */
    @Override public boolean loadInitialCheckBoxState() { return myEverywhere; }
    @Override public void saveInitialCheckBoxState(boolean state) { myEverywhere = state; }
    @Override public String getFullName(Object element) {
      if (!(element instanceof NavigationItem)) return String.valueOf(element);
      NavigationItem item = (NavigationItem)element;
      String location = item.getPresentation() == null ? null : item.getPresentation().getLocationString();
      return location == null || location.isEmpty() ? item.getName() : item.getName() + " " + location;
    }
    @Override public String[] getSeparators() { return new String[]{"."}; }
    @Override public String getHelpId() { return null; }
    @Override public boolean willOpenEditor() { return true; }
  }
}
