// Stand-in for the host platform's editor markup model with its error stripe renderer.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.ErrorStripeRenderer;

public class EditorMarkupModelImpl extends MarkupModelImpl {
  private final EditorImpl editor;
  private ErrorStripeRenderer errorStripeRenderer;

  EditorMarkupModelImpl(EditorImpl editor) { super(editor.getDocument()); this.editor = editor; }

  public Editor getEditor() { return editor; }
  public ErrorStripeRenderer getErrorStripeRenderer() { return errorStripeRenderer; }
  public void setErrorStripeRenderer(ErrorStripeRenderer renderer) { errorStripeRenderer = renderer; repaintTrafficLightIcon(); }
  public void repaintTrafficLightIcon() { editor.getComponent().repaint(); }
  /**
   * Does nothing in this stub; the platform's version shows or hides the editor's error stripe.
   */
  public void setErrorStripeVisible(boolean value) { }
}
