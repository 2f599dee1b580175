// Stand-in for the host platform's completion handler: runs the contributors of the language at the caret and shows their items in a lookup.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupArranger;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.lookup.impl.LookupImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;

import java.util.List;

public class CodeCompletionHandlerBase {
  private static final Logger LOG = Logger.getInstance(CodeCompletionHandlerBase.class);
  private static volatile int ourAutoInsertTimeout = 1500;
  private final CompletionType completionType;

  public CodeCompletionHandlerBase(CompletionType completionType) { this.completionType = completionType; }

  public static void setAutoInsertTimeout(int timeoutMs) { ourAutoInsertTimeout = timeoutMs; }

  public static int getAutoInsertTimeout() { return ourAutoInsertTimeout; }

  /** Explicit completion at the editor's caret: contributors fill the items, a lookup shows those there are. */
  public void invokeCompletion(Project project, Editor editor) { invokeCompletion(project, editor, 1); }

  /** Completion at the caret for the given invocation count (0: the auto-popup). */
  public void invokeCompletion(Project project, Editor editor, int time) {
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    if (file == null) return;
    int offset = editor.getCaretModel().getOffset();
    CompletionParameters parameters = new CompletionParameters(editor, file, offset, completionType, time);
    List<CompletionContributor> contributors = CompletionContributor.forLanguage(PsiUtilCore.getLanguageAtOffset(file, offset));
    // Contributors may wait for their items, so they run off the UI thread; the lookup is shown on it.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        CompletionResultSet result = new CompletionResultSet(new PrefixMatcher(""));
        for (CompletionContributor contributor : contributors) {
          contributor.fillCompletionVariants(parameters, result);
          if (result.isStopped()) break;
        }
        List<LookupElement> items = result.getItems();
        if (items.isEmpty()) return;
        LookupArranger arranger = new LookupArranger();
        for (LookupElement item : items) arranger.addElement(item);
        ApplicationManager.getApplication().invokeLater(() ->
          ((LookupImpl)LookupManager.getInstance(project).createLookup(editor, items.toArray(LookupElement.EMPTY_ARRAY), "", arranger)).showLookup());
      }
      catch (Throwable e) {
        LOG.error(e);
      }
    });
  }
}
