// Stand-in for the host platform's TODO search: finds the TODO pattern in the text of files.
package com.intellij.psi.impl.search;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.search.TodoItem;
import com.intellij.psi.search.TodoPattern;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class PsiTodoSearchHelperImpl implements com.intellij.psi.search.PsiTodoSearchHelper {
  public static final TodoPattern DEFAULT_PATTERN = new TodoPattern("\\btodo\\b.*", false);
  protected final PsiManagerEx myManager;

  public PsiTodoSearchHelperImpl(PsiManagerEx manager) { myManager = manager; }

  /** The plain search keeps no index of files, so it lists none. */
  public PsiFile[] findFilesWithTodoItems() { return PsiFile.EMPTY_ARRAY; }

  public TodoItem[] findTodoItems(PsiFile file) { return findTodoItems(file, 0, Integer.MAX_VALUE); }

  public TodoItem[] findTodoItems(PsiFile file, int startOffset, int endOffset) {
    String text = file.getText();
    if (text == null) return TodoItem.EMPTY_ARRAY;
    List<TodoItem> items = new ArrayList<>();
    Matcher m = DEFAULT_PATTERN.getPattern().matcher(text);
    while (m.find()) {
      if (m.start() < startOffset || m.end() > endOffset) continue;
      TextRange range = new TextRange(m.start(), m.end());
      items.add(new TodoItem() {
        public PsiFile getFile() { return file; }
        public TextRange getTextRange() { return range; }
        public TodoPattern getPattern() { return DEFAULT_PATTERN; }
      });
    }
    return items.toArray(TodoItem.EMPTY_ARRAY);
  }

  public TodoItem[] findTodoItemsLight(PsiFile file) { return findTodoItems(file); }
  public TodoItem[] findTodoItemsLight(PsiFile file, int startOffset, int endOffset) { return findTodoItems(file, startOffset, endOffset); }
  public int getTodoItemsCount(PsiFile file) { return findTodoItems(file).length; }

  /**
   * The fixed pattern is the only one ever matched, so any other pattern counts zero.
   */
  public int getTodoItemsCount(PsiFile file, TodoPattern pattern) {
    int count = 0;
    for (TodoItem item : findTodoItems(file)) if (item.getPattern().equals(pattern)) count++;
    return count;
  }

  public boolean shouldHighlightInEditor(PsiFile file) { return true; }
}
