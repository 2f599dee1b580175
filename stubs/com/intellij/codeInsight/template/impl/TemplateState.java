// Stand-in for the host platform's state of a live template being filled in an editor.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateState {
  private final Editor myEditor;
  private final Map<String, TextRange> myVariables = new LinkedHashMap<>();
  private final Map<String, Expression> myExpressions = new LinkedHashMap<>();
  private int myCurrentVariableNumber = -1;

  public TemplateState(Editor editor) { myEditor = editor; }

  /** Marks where a variable's text stands in the document; the first one added becomes current. */
  public void addVariable(String name, TextRange range) {
    myVariables.put(name, range);
    if (myCurrentVariableNumber < 0) myCurrentVariableNumber = 0;
  }

  /** A variable whose values come from an expression: the expression's lookup items are offered when it becomes current. */
  public void addVariable(String name, TextRange range, Expression expression) {
    addVariable(name, range);
    myExpressions.put(name, expression);
  }

  public void setCurrentVariableNumber(int number) {
    myCurrentVariableNumber = number;
    String name = number >= 0 && number < myVariables.size() ? new ArrayList<>(myVariables.keySet()).get(number) : null;
    Expression expression = name == null ? null : myExpressions.get(name);
    Project project = myEditor.getProject();
    if (expression == null || project == null) return;
    LookupElement[] items = expression.calculateLookupItems(new ExpressionContext() {
      public Project getProject() { return project; }
      public Editor getEditor() { return myEditor; }
    });
    if (items != null && items.length > 0) LookupManager.getInstance(project).showLookup(myEditor, items);
  }

  public int getCurrentVariableNumber() { return myCurrentVariableNumber; }

  public TextRange getCurrentVariableRange() {
    List<TextRange> ranges = new ArrayList<>(myVariables.values());
    return myCurrentVariableNumber >= 0 && myCurrentVariableNumber < ranges.size() ? ranges.get(myCurrentVariableNumber) : null;
  }

  public TextResult getVariableValue(String name) {
    TextRange range = myVariables.get(name);
    return range == null ? null : new TextResult(myEditor.getDocument().getText(range));
  }
}
