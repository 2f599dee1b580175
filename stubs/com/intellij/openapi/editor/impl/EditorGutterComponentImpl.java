// Stand-in for the host platform's editor gutter: line numbers and the gutter icons of the highlighters, with their click actions and drags.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.impl.ActionManagerImpl;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.ex.EditorGutterComponentEx;
import com.intellij.openapi.editor.markup.GutterDraggableObject;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.impl.actions.ToggleLineBreakpointAction;

import javax.swing.Icon;
import java.awt.*;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class EditorGutterComponentImpl extends EditorGutterComponentEx {
  private static final int ICON = 16;
  private final EditorImpl editor;
  /** The draggable object of the icon the mouse was pressed on, and that press, while it is dragged. */
  private GutterDraggableObject dragged;
  private MouseEvent dragStart;

  EditorGutterComponentImpl(EditorImpl editor) {
    this.editor = editor;
    setOpaque(true);
    setBackground(new Color(0xF0, 0xF0, 0xF0));
    setForeground(Color.GRAY);
    setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
    editor.getDocument().addDocumentListener(new com.intellij.openapi.editor.event.DocumentListener() {
      public void documentChanged(com.intellij.openapi.editor.event.DocumentEvent e) { revalidate(); repaint(); }
    }, editor.getDisposable());
    MouseAdapter mouse = new MouseAdapter() {
      public void mousePressed(MouseEvent e) { if (e.getButton() == MouseEvent.BUTTON1 && !startDrag(e)) click(e); }
      public void mouseDragged(MouseEvent e) {
        if (dragged != null) setCursor(dragged.getCursor(lineAt(e), DnDConstants.ACTION_MOVE));
      }
      public void mouseReleased(MouseEvent e) { if (dragged != null) drop(e); }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  /** The x where the icon columns (left, centre, right) start: after the line numbers. */
  public int getIconAreaOffset() {
    return editor.getSettings().isLineNumbersShown() ? (String.valueOf(Math.max(1, editor.getDocument().getLineCount())).length() + 1) * EditorImpl.CHAR_WIDTH : 0;
  }

  public Dimension getPreferredSize() {
    return new Dimension(getIconAreaOffset() + 3 * ICON, editor.getContentComponent().getPreferredSize().height);
  }

  /** The gutter icon renderers of the highlighters (the editor's and the document's) that start on the line. */
  private List<GutterIconRenderer> renderersAt(int line, List<RangeHighlighter> highlighters) {
    List<GutterIconRenderer> result = new ArrayList<>();
    for (RangeHighlighter h : highlighters) {
      if (h.getGutterIconRenderer() != null && editor.getDocument().getLineNumber(h.getStartOffset()) == line) result.add(h.getGutterIconRenderer());
    }
    return result;
  }

  /** The icon's place on its line, by its alignment. */
  private Rectangle bounds(GutterIconRenderer renderer, int line) {
    Icon icon = renderer.getIcon();
    int column = renderer.getAlignment() == GutterIconRenderer.Alignment.LEFT ? 0 : renderer.getAlignment() == GutterIconRenderer.Alignment.CENTER ? 1 : 2;
    int width = icon == null ? ICON : Math.min(ICON, icon.getIconWidth()), height = icon == null ? ICON : Math.min(EditorImpl.LINE_HEIGHT, icon.getIconHeight());
    return new Rectangle(getIconAreaOffset() + column * ICON + (ICON - width) / 2, y(line) + (EditorImpl.LINE_HEIGHT - height) / 2, width, height);
  }

  /** The y of the line's row: a line inside a collapsed fold region is on its start line's row. */
  private int y(int line) { return editor.logicalPositionToXY(new LogicalPosition(line, 0)).y; }

  /** The line numbers, then the icons of each line shown. */
  protected void paintComponent(Graphics g) {
    Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(getSize());
    g.setColor(getBackground());
    g.fillRect(clip.x, clip.y, clip.width, clip.height);
    int first = editor.xyToLogicalPosition(new Point(0, clip.y)).line, last = Math.min(editor.getDocument().getLineCount() - 1, editor.xyToLogicalPosition(new Point(0, clip.y + clip.height + EditorImpl.LINE_HEIGHT)).line - 1);
    g.setFont(getFont());
    int ascent = g.getFontMetrics().getAscent();
    List<RangeHighlighter> highlighters = editor.highlighters();
    for (int line = first; line <= last; line++) {
      if (line > 0 && y(line - 1) == y(line)) continue;
      if (editor.getSettings().isLineNumbersShown()) {
        g.setColor(getForeground());
        String number = String.valueOf(line + 1);
        g.drawString(number, getIconAreaOffset() - EditorImpl.CHAR_WIDTH / 2 - g.getFontMetrics().stringWidth(number), y(line) + ascent);
      }
      for (GutterIconRenderer renderer : renderersAt(line, highlighters)) {
        Rectangle bounds = bounds(renderer, line);
        if (renderer.getIcon() != null) renderer.getIcon().paintIcon(this, g, bounds.x, bounds.y);
      }
    }
  }

  private int lineAt(MouseEvent e) { return editor.xyToLogicalPosition(new Point(0, e.getY())).line; }

  /** Starts dragging where the mouse is pressed on an icon whose renderer offers a draggable object. */
  private boolean startDrag(MouseEvent e) {
    int line = lineAt(e);
    if (line >= editor.getDocument().getLineCount()) return false;
    List<GutterIconRenderer> renderers = renderersAt(line, editor.highlighters());
    for (int i = renderers.size() - 1; i >= 0; i--) {
      if (!bounds(renderers.get(i), line).contains(e.getPoint())) continue;
      dragged = renderers.get(i).getDraggableObject();
      dragStart = e;
      return dragged != null;
    }
    return false;
  }

  /** A drag released on another line of the document moves the dragged object there; released on its own line, it is a click on the icon. */
  private void drop(MouseEvent e) {
    GutterDraggableObject object = dragged;
    dragged = null;
    setCursor(Cursor.getDefaultCursor());
    int line = lineAt(e);
    VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
    if (line == lineAt(dragStart)) click(dragStart);
    else if (line < editor.getDocument().getLineCount()) object.copy(line, file, DnDConstants.ACTION_MOVE);
  }

  /** The icon's click action where one is clicked, else a line breakpoint of the best type toggled on the line. */
  private void click(MouseEvent e) {
    int line = lineAt(e);
    if (line >= editor.getDocument().getLineCount()) return;
    List<GutterIconRenderer> renderers = renderersAt(line, editor.highlighters());
    for (int i = renderers.size() - 1; i >= 0; i--) {
      if (!bounds(renderers.get(i), line).contains(e.getPoint())) continue;
      AnAction action = renderers.get(i).getClickAction();
      if (action != null) ActionManagerImpl.performAction(action, AnActionEvent.createFromAnAction(action, e, "EditorGutter", editor.getDataContext()));
      return;
    }
    Project project = editor.getProject();
    VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
    if (project == null || file == null) return;
    XLineBreakpointType<?> best = ToggleLineBreakpointAction.bestTypeAt(file, line, project);
    if (best != null) XDebuggerUtil.getInstance().toggleLineBreakpoint(project, best, file, line);
  }
}
