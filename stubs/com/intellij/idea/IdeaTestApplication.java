// Stand-in for the host platform's test application: one application booted behind the gate for all tests, with a data provider they set.
package com.intellij.idea;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;

import javax.swing.SwingUtilities;

public class IdeaTestApplication {
  private static IdeaTestApplication ourInstance;
  private final IdeaApplication myApplication;
  private DataProvider myDataProvider;

  private IdeaTestApplication(IdeaApplication application) {
    myApplication = application;
    DataManager.setFallbackProvider(dataId -> {
      DataProvider provider = myDataProvider;
      Object data = provider == null ? null : provider.getData(dataId);
      return data != null || !CommonDataKeys.PROJECT.is(dataId) ? data : myApplication.getProject();
    });
  }

  /** Boots the application from the plugin descriptor in unit-test mode, once. */
  public static synchronized IdeaTestApplication getInstance() {
    // Boots anew once the held application is no longer the current one, as after its disposal;
    // the platform's test application boots only once per run.
    if (ourInstance == null || IdeaApplication.getInstance() != ourInstance.myApplication) {
      System.setProperty("idea.is.unit.test", "true");
      IdeaApplication application = new IdeaApplication(new String[0]);
      try {
        if (SwingUtilities.isEventDispatchThread()) application.run();
        else SwingUtilities.invokeAndWait(application::run);
      }
      catch (Exception e) {
        throw new RuntimeException("cannot boot the test application", e);
      }
      ourInstance = new IdeaTestApplication(application);
    }
    return ourInstance;
  }

  public IdeaApplication getApplication() { return myApplication; }

  public DataProvider getDataProvider() { return myDataProvider; }

  public void setDataProvider(DataProvider provider) { myDataProvider = provider; }
}
