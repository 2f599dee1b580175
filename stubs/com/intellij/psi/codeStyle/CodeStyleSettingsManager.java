// Stand-in for the host platform's code style settings manager: the application's code style settings, kept in the config folder's code.style.schemes.xml.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import org.jdom.Element;

@State(name = "CodeStyleSettingsManager", storages = @Storage("code.style.schemes.xml"))
public class CodeStyleSettingsManager implements PersistentStateComponent<Element> {
  private static final CodeStyleSettingsManager ourInstance = new CodeStyleSettingsManager();
  private final CodeStyleSettings mySettings = new CodeStyleSettings();

  /** The application's service; without an application, one kept while the program runs. */
  public static CodeStyleSettingsManager getInstance() {
    CodeStyleSettingsManager service = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(CodeStyleSettingsManager.class);
    return service != null ? service : ourInstance;
  }

  public CodeStyleSettings getCurrentSettings() { return mySettings; }

  public Element getState() {
    Element state = new Element("state");
    mySettings.writeExternal(state);
    return state;
  }

  public void loadState(Element state) { mySettings.readExternal(state); }
}
