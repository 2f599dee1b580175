// Stand-in for the host platform's editor content component: paints the text, caret and selection, takes keys and mouse clicks, and provides the editor's data.
package com.intellij.openapi.editor.impl;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.lookup.impl.LookupImpl;
import com.intellij.codeInsight.lookup.impl.actions.ChooseItemAction;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.ex.ActionManagerEx;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.editor.actionSystem.TypedAction;
import com.intellij.openapi.editor.event.DocumentListener;

import javax.swing.JComponent;
import java.awt.*;
import java.awt.event.*;

public class EditorComponentImpl extends JComponent implements DataProvider {
  private static final Color SELECTION = new Color(0xA6, 0xD2, 0xFF);
  private final EditorImpl editor;

  public EditorComponentImpl(EditorImpl editor) {
    this.editor = editor;
    setFocusable(true);
    setFocusTraversalKeysEnabled(false);
    setOpaque(true);
    setBackground(Color.WHITE);
    setForeground(Color.BLACK);
    setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
    DocumentListener changed = new DocumentListener() {
      public void documentChanged(com.intellij.openapi.editor.event.DocumentEvent e) { revalidate(); repaint(); }
    };
    editor.getDocument().addDocumentListener(changed, editor.getDisposable());
    editor.getCaretModel().addCaretListener(new com.intellij.openapi.editor.event.CaretListener() {
      public void caretPositionChanged(com.intellij.openapi.editor.event.CaretEvent e) {
        Point p = editor.logicalPositionToXY(e.getNewPosition());
        scrollRectToVisible(new Rectangle(p.x, p.y, EditorImpl.CHAR_WIDTH, EditorImpl.LINE_HEIGHT));
        repaint();
      }
    });
    editor.getSelectionModel().addSelectionListener(e -> repaint());
    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) { if (typed(e)) e.consume(); }
      public void keyPressed(KeyEvent e) { if (pressed(e)) e.consume(); }
    });
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        requestFocusInWindow();
        int offset = editor.logicalPositionToOffset(editor.xyToLogicalPosition(e.getPoint()));
        if (e.isShiftDown()) editor.getSelectionModel().setSelection(editor.getCaretModel().getOffset(), offset);
        else editor.getSelectionModel().removeSelection();
        editor.getCaretModel().moveToOffset(offset);
      }
    });
    addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) { editor.fireFocusChanged(true); repaint(); }
      public void focusLost(FocusEvent e) { editor.fireFocusChanged(false); repaint(); }
    });
  }

  public EditorImpl getEditor() { return editor; }

  /** The editor, its caret, file and project, as the editor provides them. */
  public Object getData(String dataId) { return editor.getDataContext().getData(dataId); }

  private DataContext context() { return com.intellij.ide.DataManager.getInstance().getDataContext(this); }

  /** A character typed: the action listeners hear of it, then the typed action chain types it. */
  private boolean typed(KeyEvent e) {
    char c = e.getKeyChar();
    if (c == KeyEvent.CHAR_UNDEFINED || c < ' ' || c == 127 || (e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0) return false;
    DataContext context = context();
    ActionManagerEx.getInstanceEx().fireBeforeEditorTyping(c, context);
    TypedAction.getInstance().actionPerformed(editor, c, context);
    return true;
  }

  /** Enter, Tab, Backspace, Delete, Escape and the arrows; with a list shown, Enter and Tab choose its item and the arrows move in it. */
  private boolean pressed(KeyEvent e) {
    LookupImpl lookup = (LookupImpl)LookupManager.getActiveLookup(editor);
    TemplateState template = TemplateManagerImpl.getTemplateState(editor);
    boolean shift = e.isShiftDown();
    int modifiers = e.getModifiersEx() & ~InputEvent.SHIFT_DOWN_MASK;
    if (e.getKeyCode() == KeyEvent.VK_ENTER && modifiers == InputEvent.ALT_DOWN_MASK) return HintManager.getInstance().acceptQuestionHint();
    if (modifiers != 0) return false;
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ENTER: return lookup != null ? choose('\n') : run("EditorEnter");
      case KeyEvent.VK_TAB:
        if (lookup != null) return choose('\t');
        if (template != null) { template.nextTab(); return true; }
        return run("EditorTab");
      case KeyEvent.VK_ESCAPE:
        HintManager.getInstance().hideAllHints();
        if (lookup != null) { lookup.hideLookup(true); return true; }
        return run("EditorEscape");
      case KeyEvent.VK_BACK_SPACE: return run("EditorBackSpace");
      case KeyEvent.VK_DELETE: return run("EditorDelete");
      case KeyEvent.VK_UP:
      case KeyEvent.VK_DOWN:
        int step = e.getKeyCode() == KeyEvent.VK_UP ? -1 : 1;
        if (lookup != null) { lookup.moveSelection(step); return true; }
        return move(0, step, shift);
      case KeyEvent.VK_LEFT: return move(-1, 0, shift);
      case KeyEvent.VK_RIGHT: return move(1, 0, shift);
      default: return false;
    }
  }

  private boolean choose(char finishingChar) {
    new ChooseItemAction.Handler(true, finishingChar).execute(editor, null, context());
    return true;
  }

  /** Runs the editor action's handler, as its key would, in a command. */
  private boolean run(String actionId) {
    EditorActionHandler handler = EditorActionManager.getInstance().getActionHandler(actionId);
    DataContext context = context();
    if (handler == null || !handler.isEnabled(editor, null, context)) return false;
    CommandProcessor.getInstance().executeCommand(editor.getProject(), () -> handler.execute(editor, null, context), actionId, null);
    return true;
  }

  /** Moves the caret by columns across lines (or by lines), extending the selection with Shift. */
  private boolean move(int columns, int lines, boolean withSelection) {
    Caret caret = editor.getCaretModel().getPrimaryCaret();
    int old = caret.getOffset(), lead = caret.getLeadSelectionOffset();
    if (columns != 0) caret.moveToOffset(old + columns);
    else caret.moveCaretRelatively(0, lines, false, true);
    if (withSelection) caret.setSelection(lead, caret.getOffset()); else caret.removeSelection();
    return true;
  }

  public Dimension getPreferredSize() {
    Document document = editor.getDocument();
    int columns = 0;
    for (int line = 0; line < document.getLineCount(); line++) columns = Math.max(columns, document.getLineEndOffset(line) - document.getLineStartOffset(line));
    return new Dimension((columns + 2) * EditorImpl.CHAR_WIDTH, (Math.max(1, document.getLineCount()) + 1) * EditorImpl.LINE_HEIGHT);
  }

  /** The selection, then each line's characters in their columns, then the caret. */
  protected void paintComponent(Graphics g) {
    Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(getSize());
    g.setColor(getBackground());
    g.fillRect(clip.x, clip.y, clip.width, clip.height);
    Document document = editor.getDocument();
    CharSequence text = document.getCharsSequence();
    int width = EditorImpl.CHAR_WIDTH, height = EditorImpl.LINE_HEIGHT;
    int first = Math.max(0, clip.y / height), last = Math.min(document.getLineCount() - 1, (clip.y + clip.height) / height);
    int selectionStart = editor.getSelectionModel().getSelectionStart(), selectionEnd = editor.getSelectionModel().getSelectionEnd();
    g.setFont(getFont());
    int ascent = g.getFontMetrics().getAscent();
    for (int line = first; line <= last; line++) {
      int start = document.getLineStartOffset(line), end = document.getLineEndOffset(line);
      int from = Math.max(start, selectionStart), to = Math.min(end, selectionEnd);
      if (from < to || (selectionStart < selectionEnd && selectionStart <= start && end < selectionEnd)) {
        g.setColor(SELECTION);
        g.fillRect((from - start) * width, line * height, Math.max(to - from, 1) * width, height);
      }
      g.setColor(getForeground());
      for (int offset = start; offset < end; offset++) {
        char c = text.charAt(offset);
        if (c != '\t' && c != ' ') g.drawString(String.valueOf(c), (offset - start) * width, line * height + ascent);
      }
    }
    if (editor.isCaretEnabled()) {
      g.setColor(getForeground());
      for (Caret caret : editor.getCaretModel().getAllCarets()) {
        LogicalPosition position = caret.getLogicalPosition();
        g.fillRect(position.column * width, position.line * height, 2, height);
      }
    }
  }
}
