// Stand-in for the host platform's shown parameter info hint: it asks its handler for the current parameter and draws each signature into the hint's text.
package com.intellij.codeInsight.hint;

import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ParameterInfoController {
  private static final Key<List<ParameterInfoController>> ALL_CONTROLLERS_KEY = Key.create("ParameterInfoController.ALL_CONTROLLERS_KEY");

  private final Project myProject;
  private final Editor myEditor;
  private final int myLbraceOffset;
  private final Object[] myObjects;
  private final boolean[] myEnabled;
  private final ParameterInfoHandler<Object, Object> myHandler;
  private int myCurrentParameter = -1;
  private Object myHighlighted;
  private String myText;

  /**
   * Registers no caret or document listener, so the hint text changes only when updateComponent is
   * called; the platform's controller follows the caret and edits on its own.
   */
  @SuppressWarnings("unchecked")
  public ParameterInfoController(Project project, Editor editor, int lbraceOffset, Object[] descriptors, Object highlighted, ParameterInfoHandler handler) {
    myProject = project;
    myEditor = editor;
    myLbraceOffset = lbraceOffset;
    myObjects = descriptors == null ? new Object[0] : descriptors;
    myEnabled = new boolean[myObjects.length];
    java.util.Arrays.fill(myEnabled, true);
    myHandler = handler;
    hideControllerAtOffset(editor, lbraceOffset);
    List<ParameterInfoController> all = editor.getUserData(ALL_CONTROLLERS_KEY);
    if (all == null) editor.putUserData(ALL_CONTROLLERS_KEY, all = new ArrayList<>());
    all.add(this);
  }

  public static ParameterInfoController findControllerAtOffset(Editor editor, int offset) {
    List<ParameterInfoController> all = editor.getUserData(ALL_CONTROLLERS_KEY);
    if (all != null) for (ParameterInfoController c : all) if (c.myLbraceOffset == offset) return c;
    return null;
  }

  private static void hideControllerAtOffset(Editor editor, int offset) {
    ParameterInfoController c = findControllerAtOffset(editor, offset);
    if (c != null) c.hide();
  }

  /**
   * Only drops this controller from the editor's list; unlike the platform's hide, there is no
   * hint window here to close.
   */
  public void hide() {
    List<ParameterInfoController> all = myEditor.getUserData(ALL_CONTROLLERS_KEY);
    if (all != null) all.remove(this);
  }

  /** The hint's text as last drawn: one line per signature, the current parameter in bold, a disabled signature greyed. */
  public String getText() { return myText; }

  /**
   * Renders the signatures as one HTML string and shows it through HintManager as an information
   * hint, where the platform draws them in its own parameter info component.
   */
  public void updateComponent() {
    PsiFile file = PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument());
    UpdateParameterInfoContext context = new UpdateParameterInfoContext() {
      public void setCurrentParameter(int index) { myCurrentParameter = index; }
      public void setHighlightedParameter(Object parameter) { myHighlighted = parameter; }
      public void setUIComponentEnabled(int index, boolean enabled) { myEnabled[index] = enabled; }
      public int getParameterListStart() { return myLbraceOffset; }
      public Object[] getObjectsToView() { return myObjects; }
      public Project getProject() { return myProject; }
      public PsiFile getFile() { return file; }
      public int getOffset() { return myEditor.getCaretModel().getOffset(); }
      public com.intellij.openapi.editor.Editor getEditor() { return myEditor; }
    };
    Object owner = myHandler.findElementForUpdatingParameterInfo(context);
    if (owner == null) {
      hide();
      return;
    }
    myHandler.updateParameterInfo(owner, context);
    StringBuilder text = new StringBuilder("<html>");
    for (int i = 0; i < myObjects.length; i++) {
      int index = i;
      StringBuilder line = new StringBuilder();
      myHandler.updateUI(myObjects[i], new ParameterInfoUIContext() {
        public String setupUIComponentPresentation(String s, int start, int end, boolean disabled, boolean strikeout, boolean disabledBeforeHighlight, Color background) {
          String marked = start >= 0 && end >= start && end <= s.length() ? s.substring(0, start) + "<b>" + s.substring(start, end) + "</b>" + s.substring(end) : s;
          if (strikeout) marked = "<s>" + marked + "</s>";
          if (disabled) marked = "<font color=gray>" + marked + "</font>";
          if (myObjects[index] == myHighlighted) marked = "<u>" + marked + "</u>";
          line.append(marked);
          return s;
        }
        public boolean isUIComponentEnabled() { return myEnabled[index]; }
        public int getCurrentParameterIndex() { return myCurrentParameter; }
        public Color getDefaultParameterColor() { return null; }
      });
      if (i > 0) text.append("<br>");
      text.append(line);
    }
    myText = text.append("</html>").toString();
    HintManager.getInstance().showInformationHint(myEditor, myText);
  }
}
