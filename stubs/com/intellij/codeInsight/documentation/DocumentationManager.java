// Stand-in for the host platform's documentation popup: the HTML of the registered providers for an element in a window, until hidden (Escape, a click outside it).
package com.intellij.codeInsight.documentation;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.ui.popup.AbstractPopup;

import javax.swing.JDialog;
import javax.swing.WindowConstants;
import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.WeakHashMap;

public class DocumentationManager {
  private static final ExtensionPointName<DocumentationProvider> EP_NAME = ExtensionPointName.create("com.intellij.documentationProvider");
  private static final Map<Project, DocumentationManager> ourInstances = new WeakHashMap<>();

  private PsiElement myElement;
  private String myText;
  private Runnable myCloseCallback;
  private DocumentationComponent myComponent;
  private JDialog myWindow;

  /** The panel that shows the documentation from now on. */
  public void setDocumentationComponent(DocumentationComponent component) { myComponent = component; }

  public static synchronized DocumentationManager getInstance(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new DocumentationManager());
  }

  /**
   * requestFocus is ignored and the text is generated at once on the calling thread, while the
   * platform builds documentation in the background.
   */
  public void showJavaDocInfo(PsiElement element, PsiElement original, boolean requestFocus, Runnable closeCallback) {
    hide();
    myElement = element;
    myCloseCallback = closeCallback;
    myText = generateDoc(element, original);
    if (myComponent != null) myComponent.setData(element, myText, true, null, null);
    else showWindow(element);
  }

  /** The window of the popup, open while the documentation shows. */
  public JDialog getWindow() { return myWindow; }

  private void showWindow(PsiElement element) {
    DocumentationComponent component = new DocumentationComponent(this);
    component.setData(element, myText, true, null, null);
    JDialog window = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), "Documentation");
    window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    window.getContentPane().add(component);
    window.addWindowListener(new WindowAdapter() {
      @Override public void windowClosed(WindowEvent e) { if (myWindow == window) hide(); }
    });
    window.setSize(500, 300);
    window.setLocationRelativeTo(window.getOwner());
    myWindow = window;
    window.setVisible(true);
    AbstractPopup.closeAsPopup(window, window::dispose);
  }

  public String generateDoc(PsiElement element, PsiElement original) {
    // The first provider that returns text wins, drawn from every registered provider whatever the
    // element's language, while the platform picks providers by language.
    for (DocumentationProvider provider : EP_NAME.getExtensionList()) {
      String doc = provider.generateDoc(element, original);
      if (doc != null) return doc;
    }
    return null;
  }

  public PsiElement getElement() { return myElement; }
  public String getText() { return myText; }

  public void hide() {
    Runnable callback = myCloseCallback;
    myCloseCallback = null;
    myElement = null;
    myText = null;
    JDialog window = myWindow;
    myWindow = null;
    if (window != null) window.dispose();
    if (callback != null) callback.run();
  }
}
