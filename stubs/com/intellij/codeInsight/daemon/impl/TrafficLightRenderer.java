// Stand-in for the host platform's error stripe renderer: counts the document's highlighters by severity.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentMarkupModel;
import com.intellij.openapi.editor.markup.ErrorStripeRenderer;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class TrafficLightRenderer implements ErrorStripeRenderer {
  protected final Project myProject;
  protected final Document myDocument;
  protected final PsiFile myFile;

  public TrafficLightRenderer(Project project, Document document, PsiFile file) {
    myProject = project;
    myDocument = document;
    myFile = file;
  }

  /** How many highlighters of the document carry a highlight info of this severity. */
  public int getErrorCount(HighlightSeverity severity) {
    MarkupModel markup = DocumentMarkupModel.forDocument(myDocument, myProject, false);
    if (markup == null) return 0;
    int count = 0;
    for (RangeHighlighter h : markup.getAllHighlighters())
      if (h.getErrorStripeTooltip() instanceof HighlightInfo && severity.equals(((HighlightInfo)h.getErrorStripeTooltip()).getSeverity())) count++;
    return count;
  }

  public void paint(Component c, Graphics g, Rectangle r) {
    // The whole rectangle is filled with one color by the worst severity found, while the platform
    // draws a status icon.
    g.setColor(getErrorCount(HighlightSeverity.ERROR) > 0 ? Color.RED : getErrorCount(HighlightSeverity.WARNING) > 0 ? Color.YELLOW : Color.GREEN);
    g.fillRect(r.x, r.y, r.width, r.height);
  }
}
