// Stand-in for the host platform's documentation panel: the text the manager shows for an element.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.Disposable;
import com.intellij.psi.PsiElement;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;

public class DocumentationComponent extends JPanel implements Disposable {
  private final DocumentationManager myManager;
  private PsiElement myElement;
  private String myText;

  private final JEditorPane myPane = new JEditorPane("text/html", "");

  public DocumentationComponent(DocumentationManager manager) {
    super(new BorderLayout());
    myManager = manager;
    myPane.setEditable(false);
    add(new JScrollPane(myPane), BorderLayout.CENTER);
  }

  public DocumentationManager getManager() { return myManager; }

  public PsiElement getElement() { return myElement; }

  public String getText() { return myText; }

  /**
   * The clean and clearHistory flags are ignored and no navigation history is kept, unlike the
   * platform's panel with its back and forward history.
   */
  public void setText(String text, PsiElement element, boolean clean, boolean clearHistory) {
    myText = text;
    myElement = element;
    myPane.setText(text == null ? "" : text);
    myPane.setCaretPosition(0);
  }

  public void setData(PsiElement element, String text, boolean clearHistory, String effectiveExternalUrl, String ref) {
    setText(text, element, true, clearHistory);
  }

  @Override
  public void dispose() {
    myElement = null;
    myText = null;
  }
}
