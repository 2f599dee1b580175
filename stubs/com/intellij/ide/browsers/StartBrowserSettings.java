// Stand-in for the host platform's "open a browser on launch" settings, stored as <browser> fields.
package com.intellij.ide.browsers;

import org.jdom.Element;

public class StartBrowserSettings {
  private boolean mySelected;
  private String myUrl;
  private WebBrowser myBrowser;
  private boolean myStartJavaScriptDebugger;

  public boolean isSelected() { return mySelected; }
  public void setSelected(boolean value) { mySelected = value; }
  public String getUrl() { return myUrl; }
  public void setUrl(String value) { myUrl = value; }
  public WebBrowser getBrowser() { return myBrowser; }
  public void setBrowser(WebBrowser value) { myBrowser = value; }
  public boolean isStartJavaScriptDebugger() { return myStartJavaScriptDebugger; }
  public void setStartJavaScriptDebugger(boolean value) { myStartJavaScriptDebugger = value; }

  public void writeExternal(Element parent) {
    Element e = new Element("browser").setAttribute("start", String.valueOf(mySelected))
      .setAttribute("with-javascript-debugger", String.valueOf(myStartJavaScriptDebugger));
    if (myUrl != null) e.setAttribute("url", myUrl);
    if (myBrowser != null) e.setAttribute("name", myBrowser.getId().toString());
    parent.addContent(e);
  }

  public static StartBrowserSettings readExternal(Element parent) {
    StartBrowserSettings settings = new StartBrowserSettings();
    Element e = parent.getChild("browser");
    if (e != null) {
      settings.mySelected = "true".equals(e.getAttributeValue("start"));
      settings.myStartJavaScriptDebugger = "true".equals(e.getAttributeValue("with-javascript-debugger"));
      settings.myUrl = e.getAttributeValue("url");
      String name = e.getAttributeValue("name");
      if (name != null) settings.myBrowser = WebBrowserManager.getInstance().findBrowserById(name);
    }
    return settings;
  }
}
