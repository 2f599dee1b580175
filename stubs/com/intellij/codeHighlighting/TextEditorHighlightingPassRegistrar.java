// Stand-in for the host platform's highlighting pass registry: the factories that make passes for an editor.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class TextEditorHighlightingPassRegistrar {
  public interface Factory { TextEditorHighlightingPass createHighlightingPass(PsiFile file, Editor editor); }

  private final List<Factory> factories = new ArrayList<>();

  /**
   * There is no ordering or pass id, unlike the platform's registration, and passes follow
   * registration order.
   */
  public void registerTextEditorHighlightingPass(Factory factory) { factories.add(factory); }

  public List<TextEditorHighlightingPass> createPasses(PsiFile file, Editor editor) {
    List<TextEditorHighlightingPass> passes = new ArrayList<>();
    for (Factory f : factories) {
      TextEditorHighlightingPass pass = f.createHighlightingPass(file, editor);
      if (pass != null) passes.add(pass);
    }
    return passes;
  }
}
