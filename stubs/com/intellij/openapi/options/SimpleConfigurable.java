// Stand-in for the host platform's settings page made of a ConfigurableUi over a settings object.
package com.intellij.openapi.options;

import javax.swing.JComponent;
import java.util.function.Supplier;

public class SimpleConfigurable<UI extends ConfigurableUi<S>, S> implements SearchableConfigurable {
  private final String myId;
  private final String myDisplayName;
  private final Class<UI> myUiClass;
  private final Supplier<S> mySettings;
  private UI myUi;

  private SimpleConfigurable(String id, String displayName, Class<UI> uiClass, Supplier<S> settings) {
    myId = id;
    myDisplayName = displayName;
    myUiClass = uiClass;
    mySettings = settings;
  }

  public static <UI extends ConfigurableUi<S>, S> SimpleConfigurable<UI, S> create(String id, String displayName, Class<UI> uiClass, Supplier<S> settings) {
    return new SimpleConfigurable<>(id, displayName, uiClass, settings);
  }

  @Override public String getId() { return myId; }
  @Override public String getDisplayName() { return myDisplayName; }

  private UI ui() {
    if (myUi == null) {
      try { myUi = myUiClass.getDeclaredConstructor().newInstance(); }
      catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }
    return myUi;
  }

  @Override public JComponent createComponent() {
    ui().reset(mySettings.get());
    return ui().getComponent();
  }

  @Override public boolean isModified() { return myUi != null && myUi.isModified(mySettings.get()); }
  @Override public void apply() throws ConfigurationException { if (myUi != null) myUi.apply(mySettings.get()); }
  @Override public void reset() { if (myUi != null) myUi.reset(mySettings.get()); }
  @Override public void disposeUIResources() { myUi = null; }
}
