// Stand-in for the host platform's parameter info start: the first handler of the file's language that finds an element at the argument list shows its hint.
package com.intellij.codeInsight.hint;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class ShowParameterInfoHandler {
  public static final LanguageExtension<ParameterInfoHandler> PARAMETER_INFO = new LanguageExtension<>("com.intellij.codeInsight.parameterInfo");

  /**
   * Neither highlightedElement nor requestFocus is used here, while the platform passes the
   * highlighted element on to the handlers through the context.
   */
  @SuppressWarnings("unchecked")
  public static void invoke(Project project, Editor editor, PsiFile file, int lbraceOffset, PsiElement highlightedElement, boolean requestFocus) {
    if (file == null) return;
    for (ParameterInfoHandler handler : PARAMETER_INFO.allForLanguage(file.getLanguage())) {
      CreateParameterInfoContext context = new CreateParameterInfoContext() {
        private Object[] items;
        public Object[] getItemsToShow() { return items; }
        public void setItemsToShow(Object[] items) { this.items = items; }
        public void showHint(PsiElement element, int offset, ParameterInfoHandler h) {
          new ParameterInfoController(project, editor, offset, items, element, h).updateComponent();
        }
        public int getParameterListStart() { return lbraceOffset; }
        public Project getProject() { return project; }
        public PsiFile getFile() { return file; }
        public int getOffset() { return editor.getCaretModel().getOffset(); }
        public Editor getEditor() { return editor; }
      };
      Object element = handler.findElementForParameterInfo(context);
      if (element != null) {
        handler.showParameterInfo(element, context);
        return;
      }
    }
  }
}
