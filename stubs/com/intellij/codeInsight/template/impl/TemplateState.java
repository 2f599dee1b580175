// Stand-in for the host platform's state of a live template being filled in an editor: its variables' segments follow the edits, the current one is selected with the caret at its end, and Tab moves on.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateState {
  private final Editor myEditor;
  /** Each variable's segment, {start, end}: an edit touching it grows or shrinks it, one before it shifts it. */
  private final Map<String, int[]> myVariables = new LinkedHashMap<>();
  private final Map<String, Expression> myExpressions = new LinkedHashMap<>();
  private int myCurrentVariableNumber = -1;
  private final DocumentListener mySegmentsUpdater = new DocumentListener() {
    public void documentChanged(DocumentEvent e) {
      int start = e.getOffset(), oldEnd = start + e.getOldLength(), delta = e.getNewLength() - e.getOldLength();
      for (int[] segment : myVariables.values()) {
        if (oldEnd <= segment[0] && start != segment[0]) { segment[0] += delta; segment[1] += delta; }
        else if (start <= segment[1]) { segment[0] = Math.min(segment[0], start); segment[1] = Math.max(segment[1], oldEnd) + delta; }
      }
    }
  };

  public TemplateState(Editor editor) {
    myEditor = editor;
    editor.getDocument().addDocumentListener(mySegmentsUpdater);
  }

  /** Marks where a variable's text stands in the document; the first one added becomes current. */
  public void addVariable(String name, TextRange range) {
    myVariables.put(name, new int[]{range.getStartOffset(), range.getEndOffset()});
    if (myCurrentVariableNumber < 0) myCurrentVariableNumber = 0;
  }

  /** A variable whose values come from an expression: the expression's lookup items are offered when it becomes current. */
  public void addVariable(String name, TextRange range, Expression expression) {
    addVariable(name, range);
    myExpressions.put(name, expression);
  }

  /** Selects the variable's segment with the caret at its end and offers its expression's values there; past the last variable the template is finished. */
  public void setCurrentVariableNumber(int number) {
    myCurrentVariableNumber = number;
    TextRange range = getCurrentVariableRange();
    if (range == null) {
      TemplateManagerImpl.finishTemplate(myEditor);
      return;
    }
    myEditor.getCaretModel().moveToOffset(range.getEndOffset());
    myEditor.getSelectionModel().setSelection(range.getStartOffset(), range.getEndOffset());
    Expression expression = myExpressions.get(new ArrayList<>(myVariables.keySet()).get(number));
    Project project = myEditor.getProject();
    if (expression == null || project == null) return;
    LookupElement[] items = expression.calculateLookupItems(new ExpressionContext() {
      public Project getProject() { return project; }
      public Editor getEditor() { return myEditor; }
    });
    if (items != null && items.length > 0) LookupManager.getInstance(project).showLookup(myEditor, items);
  }

  /** Moves on to the next variable (Tab). */
  public void nextTab() {
    LookupManager lookups = myEditor.getProject() == null ? null : LookupManager.getInstance(myEditor.getProject());
    if (lookups != null && LookupManager.getActiveLookup(myEditor) != null) lookups.hideActiveLookup();
    setCurrentVariableNumber(myCurrentVariableNumber + 1);
  }

  public int getCurrentVariableNumber() { return myCurrentVariableNumber; }

  public TextRange getCurrentVariableRange() {
    List<int[]> segments = new ArrayList<>(myVariables.values());
    if (myCurrentVariableNumber < 0 || myCurrentVariableNumber >= segments.size()) return null;
    int[] segment = segments.get(myCurrentVariableNumber);
    return new TextRange(segment[0], segment[1]);
  }

  /** Where the variable's text stands now, or null for a variable the template doesn't have. */
  public TextRange getVariableRange(String name) {
    int[] segment = myVariables.get(name);
    return segment == null ? null : new TextRange(segment[0], segment[1]);
  }

  public TextResult getVariableValue(String name) {
    TextRange range = getVariableRange(name);
    return range == null ? null : new TextResult(myEditor.getDocument().getText(range));
  }

  /** The template is done: its segments no longer follow the edits. */
  void dispose() {
    myEditor.getDocument().removeDocumentListener(mySegmentsUpdater);
    myEditor.getSelectionModel().removeSelection();
  }
}
