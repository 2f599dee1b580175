// Stand-in for the host platform's editor content component: paints the text in its colours, caret and selection, shows a highlighter's tooltip, takes keys and mouse clicks (a right click shows the editor's context menu), and provides the editor's data.
package com.intellij.openapi.editor.impl;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.lookup.impl.LookupImpl;
import com.intellij.codeInsight.lookup.impl.actions.ChooseItemAction;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.ex.ActionManagerEx;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.editor.actionSystem.TypedAction;
import com.intellij.openapi.editor.event.DocumentListener;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;

import javax.swing.*;
import java.awt.*;
import java.awt.event.*;
import java.util.List;

public class EditorComponentImpl extends JComponent implements DataProvider {
  /**
   * The selection colour is fixed here, and so are the white background and black text set below;
   * the platform takes all three from the editor's colour scheme.
   */
  private static final Color SELECTION = new Color(0xA6, 0xD2, 0xFF);
  private final EditorImpl editor;
  private final Timer tooltipTimer = new Timer(500, e -> showTooltip());
  private Point mouse = new Point();
  private Popup shownTooltip;

  public EditorComponentImpl(EditorImpl editor) {
    this.editor = editor;
    setFocusable(true);
    setFocusTraversalKeysEnabled(false);
    setOpaque(true);
    setBackground(Color.WHITE);
    setForeground(Color.BLACK);
    // The font is fixed here at 13-point monospaced, and painting puts each character in a cell of
    // the fixed EditorImpl.CHAR_WIDTH; the platform takes the editor font from the colour scheme
    // and measures the glyphs.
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
      // Only clicks and Shift-clicks place the caret or select in this stub; dragging a selection
      // and double- or triple-click selection, which the platform's editor supports, are not
      // handled.
      public void mousePressed(MouseEvent e) {
        requestFocusInWindow();
        int offset = editor.logicalPositionToOffset(editor.xyToLogicalPosition(e.getPoint()));
        if (e.isShiftDown()) editor.getSelectionModel().setSelection(editor.getCaretModel().getOffset(), offset);
        else editor.getSelectionModel().removeSelection();
        editor.getCaretModel().moveToOffset(offset);
      }
    });
    addMouseListener(new com.intellij.ui.PopupHandler() {
      public void invokePopup(Component comp, int x, int y) {
        ActionGroup group = (ActionGroup)ActionManager.getInstance().getAction(IdeActions.GROUP_EDITOR_POPUP);
        if (group != null) ActionManager.getInstance().createActionPopupMenu(ActionPlaces.EDITOR_POPUP, group).getComponent().show(comp, x, y);
      }
    });
    addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        hideTooltip();
        mouse = e.getPoint();
        tooltipText(tooltipAt(mouse));
        tooltipTimer.restart();
      }
    });
    addMouseListener(new MouseAdapter() {
      public void mouseExited(MouseEvent e) { hideTooltip(); tooltipTimer.stop(); }
    });
    addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) { editor.fireFocusChanged(true); repaint(); }
      public void focusLost(FocusEvent e) { editor.fireFocusChanged(false); repaint(); }
    });
  }

  /** The tooltip object of the topmost highlighter under the point that has one. */
  private Object tooltipAt(Point point) {
    LogicalPosition position = editor.xyToLogicalPosition(point);
    Document document = editor.getDocument();
    if (position.line >= document.getLineCount() || position.column >= document.getLineEndOffset(position.line) - document.getLineStartOffset(position.line)) return null;
    int offset = editor.logicalPositionToOffset(position);
    Object result = null;
    for (RangeHighlighter h : editor.highlighters()) if (h.getStartOffset() <= offset && offset < h.getEndOffset() && h.getErrorStripeTooltip() != null) result = h.getErrorStripeTooltip();
    return result;
  }

  /** The tooltip's text, as far as it is known (a lazy one is asked for by the asking). */
  private static String tooltipText(Object tooltip) {
    return tooltip instanceof HighlightInfo ? ((HighlightInfo)tooltip).getToolTip() : tooltip instanceof String ? (String)tooltip : null;
  }

  /** Shows the tooltip under the resting mouse once its text is known; asks again while it is not. */
  private void showTooltip() {
    Object tooltip = tooltipAt(mouse);
    String text = tooltipText(tooltip);
    if (text == null) { if (tooltip == null) tooltipTimer.stop(); return; }
    tooltipTimer.stop();
    JToolTip tip = createToolTip();
    tip.setTipText(text);
    Point at = new Point(mouse.x, mouse.y + EditorImpl.LINE_HEIGHT);
    SwingUtilities.convertPointToScreen(at, this);
    shownTooltip = PopupFactory.getSharedInstance().getPopup(this, tip, at.x, at.y);
    shownTooltip.show();
  }

  private void hideTooltip() {
    if (shownTooltip != null) shownTooltip.hide();
    shownTooltip = null;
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

  /** Enter, Tab, Backspace, Delete, Escape, Home, End and the arrows; with a list shown, Enter and Tab choose its item and the arrows move in it. */
  private boolean pressed(KeyEvent e) {
    LookupImpl lookup = (LookupImpl)LookupManager.getActiveLookup(editor);
    TemplateState template = TemplateManagerImpl.getTemplateState(editor);
    boolean shift = e.isShiftDown();
    int modifiers = e.getModifiersEx() & ~InputEvent.SHIFT_DOWN_MASK;
    if (e.getKeyCode() == KeyEvent.VK_ENTER && modifiers == InputEvent.ALT_DOWN_MASK) return HintManager.getInstance().acceptQuestionHint();
    if (modifiers != 0) return false;
    // The keys here are fixed and any other shortcut does nothing, unlike the platform, which
    // finds each key's action through the keymap, so a rebound key keeps its old meaning in this
    // stub.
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
      case KeyEvent.VK_HOME: return run(shift ? "EditorLineStartWithSelection" : "EditorLineStart");
      case KeyEvent.VK_END: return run(shift ? "EditorLineEndWithSelection" : "EditorLineEnd");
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
    // The arrows move the caret directly here, outside a command, instead of running the
    // EditorLeft, EditorRight, EditorUp and EditorDown action handlers as the platform does, so
    // handlers registered for those actions are not called.
    if (columns != 0) caret.moveToOffset(old + columns);
    else caret.moveCaretRelatively(0, lines, false, true);
    if (withSelection) caret.setSelection(lead, caret.getOffset()); else caret.removeSelection();
    return true;
  }

  public Dimension getPreferredSize() {
    Document document = editor.getDocument();
    int columns = 0;
    for (int line = 0; line < document.getLineCount(); line++) columns = Math.max(columns, document.getLineEndOffset(line) - document.getLineStartOffset(line));
    return new Dimension((columns + 2) * EditorImpl.CHAR_WIDTH, (editor.logicalToVisualPosition(new LogicalPosition(Math.max(1, document.getLineCount()), 0)).line + 1) * EditorImpl.LINE_HEIGHT);
  }

  /** Each character's colours and effect from start to end: the lexer's token colours, then the highlighters' (the editor's, by layer). */
  private TextAttributes[] attributes(int start, int end, List<RangeHighlighter> highlighters) {
    TextAttributes[] result = new TextAttributes[end - start];
    for (int i = 0; i < result.length; i++) result[i] = new TextAttributes();
    if (editor.getHighlighter() instanceof LexerEditorHighlighter) {
      LexerEditorHighlighter lexer = (LexerEditorHighlighter)editor.getHighlighter();
      for (HighlighterIterator it = lexer.createIterator(start); !it.atEnd() && it.getStart() < end; it.advance()) {
        for (TextAttributesKey key : lexer.getSyntaxHighlighter().getTokenHighlights(it.getTokenType())) merge(result, start, it.getStart(), it.getEnd(), editor.getColorsScheme().getAttributes(key));
      }
    }
    for (RangeHighlighter h : highlighters) merge(result, start, h.getStartOffset(), h.getEndOffset(), h.getTextAttributes());
    return result;
  }

  private static void merge(TextAttributes[] into, int base, int from, int to, TextAttributes attributes) {
    if (attributes == null) return;
    for (int offset = Math.max(from, base); offset < Math.min(to, base + into.length); offset++) {
      TextAttributes a = into[offset - base];
      if (attributes.getForegroundColor() != null) a.setForegroundColor(attributes.getForegroundColor());
      if (attributes.getBackgroundColor() != null) a.setBackgroundColor(attributes.getBackgroundColor());
      if (attributes.getFontType() != 0) a.setFontType(attributes.getFontType());
      if (attributes.getEffectType() != null && (attributes.getEffectColor() != null || attributes.getForegroundColor() != null)) {
        a.setEffectType(attributes.getEffectType());
        a.setEffectColor(attributes.getEffectColor() != null ? attributes.getEffectColor() : attributes.getForegroundColor());
      }
    }
  }

  /** The character's effect in the cell at x, y; a box is closed where its neighbours have none. */
  private static void paintEffect(Graphics g, TextAttributes[] attributes, int i, int x, int y, int width, int height) {
    EffectType type = attributes[i].getEffectType();
    if (type == null) return;
    g.setColor(attributes[i].getEffectColor());
    switch (type) {
      case WAVE_UNDERSCORE:
        for (int dx = 0; dx < width - 1; dx += 2) g.drawLine(x + dx, y + height - 1 - (dx / 2) % 2, x + Math.min(dx + 2, width - 1), y + height - 1 - (dx / 2 + 1) % 2);
        break;
      case STRIKEOUT: g.drawLine(x, y + height / 2, x + width, y + height / 2); break;
      // Rounded boxes are drawn here as plain square boxes, like BOXED, where the platform rounds
      // their corners.
      case BOXED: case ROUNDED_BOX: case SEARCH_MATCH:
        g.drawLine(x, y, x + width, y);
        g.drawLine(x, y + height - 1, x + width, y + height - 1);
        if (i == 0 || attributes[i - 1].getEffectType() != type) g.drawLine(x, y, x, y + height - 1);
        if (i == attributes.length - 1 || attributes[i + 1].getEffectType() != type) g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        break;
      // Every other effect, the dotted ones included, is drawn here as a solid underline: one
      // pixel high for LINE_UNDERSCORE and two for the rest.
      default: g.fillRect(x, y + height - 2, width, type == EffectType.LINE_UNDERSCORE ? 1 : 2);
    }
  }

  /** A collapsed fold region's placeholder text in a grey box. */
  private void paintPlaceholder(Graphics g, String placeholder, int x, int y, int ascent) {
    g.setColor(Color.GRAY);
    g.drawRect(x, y, placeholder.length() * EditorImpl.CHAR_WIDTH - 1, EditorImpl.LINE_HEIGHT - 1);
    g.setColor(getForeground());
    g.setFont(getFont());
    for (int i = 0; i < placeholder.length(); i++) g.drawString(String.valueOf(placeholder.charAt(i)), x + i * EditorImpl.CHAR_WIDTH, y + ascent);
  }

  /** The x of the offset's column as shown. */
  private int x(int offset) { return editor.visualPositionToXY(editor.offsetToVisualPosition(offset)).x; }

  /** Each line's backgrounds (a line highlighter's across the whole width), the selection, then its characters in their colours and their effects (a collapsed fold region's as its placeholder, the rest of its end line after it), then the caret. */
  protected void paintComponent(Graphics g) {
    Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(getSize());
    g.setColor(getBackground());
    g.fillRect(clip.x, clip.y, clip.width, clip.height);
    Document document = editor.getDocument();
    CharSequence text = document.getCharsSequence();
    int width = EditorImpl.CHAR_WIDTH, height = EditorImpl.LINE_HEIGHT;
    int first = editor.xyToLogicalPosition(new Point(0, clip.y)).line, last = Math.min(document.getLineCount() - 1, editor.xyToLogicalPosition(new Point(0, clip.y + clip.height + height)).line - 1);
    int selectionStart = editor.getSelectionModel().getSelectionStart(), selectionEnd = editor.getSelectionModel().getSelectionEnd();
    g.setFont(getFont());
    int ascent = g.getFontMetrics().getAscent();
    List<RangeHighlighter> highlighters = editor.highlighters();
    for (int line = first; line <= last; line++) {
      int start = document.getLineStartOffset(line), end = document.getLineEndOffset(line);
      FoldRegion hiding = editor.getFoldingModel().getCollapsedRegionAtOffset(start);
      if (hiding != null && hiding.getStartOffset() < start) { if (hiding.getEndOffset() >= end) continue; start = hiding.getEndOffset(); }
      int y = editor.offsetToVisualPosition(start).line * height;
      TextAttributes[] attributes = attributes(start, end, highlighters);
      for (RangeHighlighter h : highlighters) {
        TextAttributes a = h.getTextAttributes();
        if (h.getTargetArea() == HighlighterTargetArea.LINES_IN_RANGE && a != null && a.getBackgroundColor() != null
            && document.getLineNumber(h.getStartOffset()) <= line && line <= document.getLineNumber(h.getEndOffset())) { g.setColor(a.getBackgroundColor()); g.fillRect(clip.x, y, clip.width, height); }
      }
      for (int offset = start; offset < end; offset++) {
        Color background = attributes[offset - start].getBackgroundColor();
        if (background != null) { g.setColor(background); g.fillRect(x(offset), y, width, height); }
      }
      int from = Math.max(start, selectionStart), to = Math.min(end, selectionEnd);
      if (from < to || (selectionStart < selectionEnd && selectionStart <= start && end < selectionEnd)) {
        g.setColor(SELECTION);
        g.fillRect(x(from), y, Math.max(x(to) - x(from), width), height);
      }
      for (int offset = start; offset < end; offset++) {
        FoldRegion fold = editor.getFoldingModel().getCollapsedRegionAtOffset(offset);
        if (fold != null) {
          if (offset == fold.getStartOffset()) paintPlaceholder(g, fold.getPlaceholderText(), x(offset), y, ascent);
          continue;
        }
        TextAttributes a = attributes[offset - start];
        char c = text.charAt(offset);
        g.setColor(a.getForegroundColor() != null ? a.getForegroundColor() : getForeground());
        g.setFont(a.getFontType() != 0 ? getFont().deriveFont(a.getFontType()) : getFont());
        int x = x(offset);
        if (c != '\t' && c != ' ') g.drawString(String.valueOf(c), x, y + ascent);
        paintEffect(g, attributes, offset - start, x, y, width, height);
      }
    }
    // Carets are drawn as steady two-pixel bars here, without the platform's blinking.
    if (editor.isCaretEnabled()) {
      g.setColor(getForeground());
      for (Caret caret : editor.getCaretModel().getAllCarets()) {
        Point position = editor.visualPositionToXY(caret.getVisualPosition());
        g.fillRect(position.x, position.y, 2, height);
      }
    }
  }
}
