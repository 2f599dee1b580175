// Stand-in for the host platform's lexer-based editor highlighter: the document's text cut into the syntax highlighter's tokens.
package com.intellij.openapi.editor.ex.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class LexerEditorHighlighter implements EditorHighlighter {
  private final SyntaxHighlighter highlighter;
  private final List<int[]> bounds = new ArrayList<>();
  private final List<IElementType> types = new ArrayList<>();

  public LexerEditorHighlighter(SyntaxHighlighter highlighter) { this.highlighter = highlighter; }

  public SyntaxHighlighter getSyntaxHighlighter() { return highlighter; }

  public synchronized void setText(CharSequence text) {
    bounds.clear();
    types.clear();
    Lexer lexer = highlighter.getHighlightingLexer();
    for (lexer.start(text, 0, text.length(), 0); lexer.getTokenType() != null; lexer.advance()) {
      bounds.add(new int[]{lexer.getTokenStart(), lexer.getTokenEnd()});
      types.add(lexer.getTokenType());
    }
  }

  public void setDocument(Document document) {
    setText(document.getImmutableCharSequence());
    document.addDocumentListener(new DocumentListener() {
      // This stub relexes the whole text on every change; the host's highlighter relexes only from
      // the changed area onward.
      public void documentChanged(DocumentEvent e) { setText(document.getImmutableCharSequence()); }
    });
  }

  public synchronized HighlighterIterator createIterator(int startOffset) {
    int first = 0;
    while (first < bounds.size() && bounds.get(first)[1] <= startOffset) first++;
    int start = first;
    List<int[]> b = new ArrayList<>(bounds);
    List<IElementType> t = new ArrayList<>(types);
    return new HighlighterIterator() {
      int i = start;
      public int getStart() { return b.get(i)[0]; }
      public int getEnd() { return b.get(i)[1]; }
      public IElementType getTokenType() { return t.get(i); }
      public void advance() { i++; }
      public boolean atEnd() { return i >= b.size(); }
    };
  }
}
