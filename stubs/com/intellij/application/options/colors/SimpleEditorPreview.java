// Stand-in for the host platform's preview of a colour settings page: a read-only editor with the page's demo text in the selected scheme.
package com.intellij.application.options.colors;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.options.colors.ColorSettingsPage;

import javax.swing.JComponent;

public class SimpleEditorPreview {
  private final ColorAndFontOptions options;
  private final EditorEx editor;

  public SimpleEditorPreview(ColorAndFontOptions options, ColorSettingsPage page) {
    this.options = options;
    String text = page.getDemoText().replaceAll("</?[a-zA-Z_]+>", "");
    EditorFactory factory = EditorFactory.getInstance();
    editor = (EditorEx)factory.createViewer(factory.createDocument(text));
    updateView();
  }

  public Editor getEditor() { return editor; }
  public JComponent getPanel() { return editor.getComponent(); }

  public void updateView() {
    if (options.getSelectedScheme() != null) editor.setColorsScheme(options.getSelectedScheme());
    editor.getContentComponent().repaint();
  }

  public void disposeUIResources() { EditorFactory.getInstance().releaseEditor(editor); }
}
