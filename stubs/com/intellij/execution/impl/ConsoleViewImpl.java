// Stand-in for the host platform's console view: keeps the printed text and shows it in a text area.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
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
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.psi.search.GlobalSearchScope;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ConsoleViewImpl extends JPanel implements ConsoleView, ObservableConsoleView {
  private final Project myProject;
  private final boolean myIsViewer;
  private final StringBuilder myText = new StringBuilder();
  private final List<Filter> myFilters = new CopyOnWriteArrayList<>();
  private final List<Filter.ResultItem> myHyperlinks = new CopyOnWriteArrayList<>();
  private final List<ChangeListener> myListeners = new CopyOnWriteArrayList<>();
  private final JTextArea myTextArea = new JTextArea();
  private boolean myPaused;
  private EditorEx myEditor;

  public ConsoleViewImpl(Project project, boolean viewer) { this(project, project == null ? null : GlobalSearchScope.allScope(project), viewer, true); }

  public ConsoleViewImpl(Project project, GlobalSearchScope searchScope, boolean viewer, boolean usePredefinedMessageFilter) {
    super(new BorderLayout());
    myProject = project;
    myIsViewer = viewer;
    myTextArea.setEditable(!viewer);
    add(new JScrollPane(myTextArea), BorderLayout.CENTER);
  }

  public Project getProject() { return myProject; }
  public boolean isViewer() { return myIsViewer; }

  public String getText() { synchronized (myText) { return myText.toString(); } }

  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    int end;
    synchronized (myText) {
      int start = myText.length();
      myText.append(text);
      end = myText.length();
      int lineStart = start;
      for (int i = start; i < end; i++) {
        if (myText.charAt(i) == '\n' || i == end - 1) {
          String line = myText.substring(lineStart, i + 1);
          for (Filter filter : myFilters) {
            Filter.Result result = filter.applyFilter(line, i + 1);
            if (result != null) myHyperlinks.addAll(result.getResultItems());
          }
          lineStart = i + 1;
        }
      }
    }
    for (ChangeListener l : myListeners) l.contentAdded(Set.of(contentType));
    SwingUtilities.invokeLater(() -> {
      myTextArea.append(text);
      if (myEditor != null) myEditor.getDocument().insertString(myEditor.getDocument().getTextLength(), text);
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
    synchronized (myText) { myText.setLength(0); }
    myHyperlinks.clear();
    SwingUtilities.invokeLater(() -> {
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

  @Override public void setOutputPaused(boolean value) { myPaused = value; }
  @Override public boolean isOutputPaused() { return myPaused; }
  @Override public boolean hasDeferredOutput() { return false; }
  @Override public void performWhenNoDeferredOutput(Runnable runnable) { runnable.run(); }
  @Override public void setHelpId(String helpId) { }
  @Override public void addMessageFilter(Filter filter) { myFilters.add(filter); }

  @Override public void printHyperlink(String hyperlinkText, HyperlinkInfo info) {
    int start = getContentSize();
    print(hyperlinkText, ConsoleViewContentType.NORMAL_OUTPUT);
    myHyperlinks.add(new Filter.ResultItem(start, start + hyperlinkText.length(), info));
  }

  @Override public int getContentSize() { synchronized (myText) { return myText.length(); } }
  @Override public boolean canPause() { return true; }
  @Override public void allowHeavyFilters() { }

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

    @Override public void actionPerformed(AnActionEvent e) { if (myConsole != null) myConsole.clear(); }
  }
}
