// Stand-in for the host platform's console view: keeps the printed text and shows it with its filters' links and highlights.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.FilterMixin;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ObservableConsoleView;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.psi.search.GlobalSearchScope;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ConsoleViewImpl extends JPanel implements ConsoleView, ObservableConsoleView {
  private static final Logger LOG = Logger.getInstance(ConsoleViewImpl.class);
  private static final Color LINK_COLOR = new Color(0x28, 0x5E, 0xC7);
  private final Project myProject;
  private final boolean myIsViewer;
  private final StringBuilder myText = new StringBuilder();
  private final List<Filter> myFilters = new CopyOnWriteArrayList<>();
  private final List<Filter.ResultItem> myHyperlinks = new CopyOnWriteArrayList<>();
  private final List<ChangeListener> myListeners = new CopyOnWriteArrayList<>();
  private final JTextPane myTextArea = new JTextPane();
  private final AtomicBoolean myHeavyQueued = new AtomicBoolean();
  private volatile boolean myHeavyAllowed;
  /** Where the text the heavy filters have not seen yet starts; and the count of clears, so that what was found in cleared text is dropped. */
  private int myHeavyStart, myGeneration;
  /** The count of clears the shown text has gone through (on the event thread). */
  private int myShownGeneration;
  private boolean myPaused;
  private EditorEx myEditor;

  public ConsoleViewImpl(Project project, boolean viewer) { this(project, project == null ? null : GlobalSearchScope.allScope(project), viewer, true); }

  /**
   * searchScope and usePredefinedMessageFilter are not used in this stub, whereas the platform's
   * console uses them to set up its predefined filters.
   */
  public ConsoleViewImpl(Project project, GlobalSearchScope searchScope, boolean viewer, boolean usePredefinedMessageFilter) {
    super(new BorderLayout());
    myProject = project;
    myIsViewer = viewer;
    myTextArea.setEditable(!viewer);
    myTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    MouseAdapter links = new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) {
        Filter.ResultItem link = SwingUtilities.isLeftMouseButton(e) ? linkAt(e) : null;
        if (link != null) link.getHyperlinkInfo().navigate(myProject);
      }

      @Override public void mouseMoved(MouseEvent e) {
        myTextArea.setCursor(linkAt(e) != null ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
      }
    };
    myTextArea.addMouseListener(links);
    myTextArea.addMouseMotionListener(links);
    add(new JScrollPane(myTextArea), BorderLayout.CENTER);
  }

  /** The link under the mouse: a hyperlink whose range holds the character the mouse is on. */
  private Filter.ResultItem linkAt(MouseEvent e) {
    int offset = myTextArea.viewToModel2D(e.getPoint());
    try {
      Rectangle character = myTextArea.modelToView2D(offset).getBounds();
      if (e.getX() < character.x) offset--;
    }
    catch (BadLocationException ignored) {
      return null;
    }
    for (Filter.ResultItem item : myHyperlinks) {
      if (item.getHyperlinkInfo() != null && item.getHighlightStartOffset() <= offset && offset < item.getHighlightEndOffset()) return item;
    }
    return null;
  }

  public Project getProject() { return myProject; }
  public boolean isViewer() { return myIsViewer; }

  public String getText() { synchronized (myText) { return myText.toString(); } }

  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    int end, generation;
    List<Filter.ResultItem> found = new ArrayList<>();
    synchronized (myText) {
      generation = myGeneration;
      int start = myText.length();
      myText.append(text);
      end = myText.length();
      int lineStart = start;
      // Each print is filtered on its own. The new text is cut at newlines, and its tail is passed
      // as a line even without a trailing newline. So "see x" followed by "y\n" reaches the
      // filters as two pieces. The platform's console filters whole document lines.
      for (int i = start; i < end; i++) {
        if (myText.charAt(i) == '\n' || i == end - 1) {
          String line = myText.substring(lineStart, i + 1);
          for (Filter filter : myFilters) {
            Filter.Result result = filter.applyFilter(line, i + 1);
            if (result != null) found.addAll(result.getResultItems());
          }
          lineStart = i + 1;
        }
      }
      myHyperlinks.addAll(found);
    }
    for (ChangeListener l : myListeners) l.contentAdded(Set.of(contentType));
    SwingUtilities.invokeLater(() -> {
      try {
        // The content type is not used for styling here, so all output looks alike. The platform's
        // console colours text by its content type, for example error output.
        myTextArea.getDocument().insertString(myTextArea.getDocument().getLength(), text, null);
      }
      catch (BadLocationException e) {
        throw new IllegalStateException(e);
      }
      if (myEditor != null) myEditor.getDocument().insertString(myEditor.getDocument().getTextLength(), text);
    });
    show(found, generation);
    queueHeavyFilters();
  }

  /** Shows the links and highlights found in the text of the generation (dropped where the text has been cleared since). */
  private void show(List<Filter.ResultItem> items, int generation) {
    if (items.isEmpty()) return;
    SwingUtilities.invokeLater(() -> {
      if (generation != myShownGeneration) return;
      for (Filter.ResultItem item : items) {
        TextAttributes attributes = item.getHighlightAttributes();
        SimpleAttributeSet style = new SimpleAttributeSet();
        if (attributes == null && item.getHyperlinkInfo() == null) continue;
        if (attributes == null) {
          StyleConstants.setForeground(style, LINK_COLOR);
          StyleConstants.setUnderline(style, true);
        }
        else {
          if (attributes.getForegroundColor() != null) StyleConstants.setForeground(style, attributes.getForegroundColor());
          if (attributes.getBackgroundColor() != null) StyleConstants.setBackground(style, attributes.getBackgroundColor());
          StyleConstants.setUnderline(style, item.getHyperlinkInfo() != null || attributes.getEffectType() != null);
        }
        int start = Math.min(item.getHighlightStartOffset(), myTextArea.getDocument().getLength());
        int end = Math.min(item.getHighlightEndOffset(), myTextArea.getDocument().getLength());
        myTextArea.getStyledDocument().setCharacterAttributes(start, end - start, style, false);
      }
    });
  }

  /** Runs the heavy filters in the background over the text they have not seen yet, once they are allowed. */
  private void queueHeavyFilters() {
    if (!myHeavyAllowed || !myHeavyQueued.compareAndSet(false, true)) return;
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      myHeavyQueued.set(false);
      String fragment;
      int start, line, generation;
      synchronized (myText) {
        start = myHeavyStart;
        fragment = myText.substring(start);
        myHeavyStart = myText.length();
        generation = myGeneration;
        line = (int)myText.substring(0, start).chars().filter(c -> c == '\n').count();
      }
      if (fragment.isEmpty()) return;
      for (Filter filter : myFilters) {
        if (!(filter instanceof FilterMixin) || !((FilterMixin)filter).shouldRunHeavy()) continue;
        try {
          ((FilterMixin)filter).applyHeavyFilter(new DocumentImpl(fragment), start, line, highlight -> {
            synchronized (myText) {
              if (generation != myGeneration) return;
              myHyperlinks.addAll(highlight.getResultItems());
            }
            show(highlight.getResultItems(), generation);
          });
        }
        catch (RuntimeException e) {
          LOG.warn("Heavy console filter " + filter + " failed", e);
        }
      }
    });
  }

  /** The console's text as an editor, made on first use. */
  public synchronized Editor getEditor() {
    if (myEditor == null) {
      myEditor = doCreateConsoleEditor();
      myEditor.getDocument().insertString(0, getText());
    }
    return myEditor;
  }

  protected EditorEx doCreateConsoleEditor() {
    EditorFactory factory = EditorFactory.getInstance();
    return (EditorEx)factory.createViewer(factory.createDocument(""), myProject);
  }

  public List<Filter.ResultItem> getHyperlinks() { return myHyperlinks; }

  @Override public void clear() {
    int generation;
    synchronized (myText) {
      myText.setLength(0);
      myHyperlinks.clear();
      myHeavyStart = 0;
      generation = ++myGeneration;
    }
    SwingUtilities.invokeLater(() -> {
      myShownGeneration = generation;
      myTextArea.setText("");
      if (myEditor != null) myEditor.getDocument().setText("");
    });
  }

  @Override public void scrollTo(int offset) { SwingUtilities.invokeLater(() -> myTextArea.setCaretPosition(Math.min(offset, myTextArea.getDocument().getLength()))); }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessListener() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        print(event.getText(), ConsoleViewContentType.getConsoleViewType(outputType));
      }
    }, this);
  }

  /**
   * This only stores the flag, so print keeps showing text while paused. The platform's console
   * holds output back until it is resumed.
   */
  @Override public void setOutputPaused(boolean value) { myPaused = value; }
  @Override public boolean isOutputPaused() { return myPaused; }
  /**
   * Output is never deferred in this stub, so performWhenNoDeferredOutput runs the task at once.
   * The platform's console buffers output and runs the task only after the buffer is flushed.
   */
  @Override public boolean hasDeferredOutput() { return false; }
  @Override public void performWhenNoDeferredOutput(Runnable runnable) { runnable.run(); }
  @Override public void setHelpId(String helpId) { }
  @Override public void addMessageFilter(Filter filter) { myFilters.add(filter); }

  @Override public void printHyperlink(String hyperlinkText, HyperlinkInfo info) {
    int start = getContentSize(), generation;
    synchronized (myText) { generation = myGeneration; }
    print(hyperlinkText, ConsoleViewContentType.NORMAL_OUTPUT);
    Filter.ResultItem link = new Filter.ResultItem(start, start + hyperlinkText.length(), info);
    myHyperlinks.add(link);
    show(List.of(link), generation);
  }

  @Override public int getContentSize() { synchronized (myText) { return myText.length(); } }
  @Override public boolean canPause() { return true; }
  @Override public void allowHeavyFilters() {
    myHeavyAllowed = true;
    queueHeavyFilters();
  }

  @Override public AnAction[] createConsoleActions() {
    List<AnAction> actions = new ArrayList<>();
    actions.add(new com.intellij.openapi.editor.actions.ToggleUseSoftWrapsToolbarAction(myEditor));
    actions.add(new com.intellij.codeEditor.printing.PrintAction());
    actions.add(new ClearAllAction(this));
    return actions.toArray(new AnAction[0]);
  }

  @Override public void addChangeListener(ChangeListener listener, Disposable parent) {
    myListeners.add(listener);
    Disposer.register(parent, () -> myListeners.remove(listener));
  }

  @Override public JComponent getComponent() { return this; }
  @Override public JComponent getPreferredFocusableComponent() { return myTextArea; }
  @Override public void dispose() { Disposer.dispose(this); }

  public static class ClearAllAction extends AnAction {
    private final ConsoleView myConsole;

    public ClearAllAction() { this(null); }
    public ClearAllAction(ConsoleView console) { super("Clear All"); myConsole = console; }

    /**
     * With no console given, this stub's action does nothing. The platform's action clears the
     * console taken from the event's data context.
     */
    @Override public void actionPerformed(AnActionEvent e) { if (myConsole != null) myConsole.clear(); }
  }
}
