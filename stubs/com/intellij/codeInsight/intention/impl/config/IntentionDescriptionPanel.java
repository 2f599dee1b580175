// Stand-in for the host platform's intention description pane.
package com.intellij.codeInsight.intention.impl.config;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

public class IntentionDescriptionPanel {
  private final JEditorPane pane = new JEditorPane("text/html", "");

  public JComponent getComponent() { return pane; }

  /**
   * Only the family name shows, not the platform's description and examples.
   */
  public void reset(IntentionActionMetaData data, String filter) { pane.setText(data == null ? "" : "<html><body>" + data.getFamily() + "</body></html>"); }

  public void dispose() { pane.setText(""); }
}
