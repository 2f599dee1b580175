// Stand-in for the host platform's list diff that turns one list model's contents into another's.
package com.intellij.ide.util.gotoByName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Replaces the whole span between the common head and tail by one removal and then one insertion,
 * unlike the platform's finer diff: [a,b,c,d] to [a,x,d] removes rows 1–2, then inserts x at 1.
 */
public class ModelDiff {
  public interface Cmd {
    void apply();
    int translateSelection(int row);
  }

  public interface Model<T> {
    void addToModel(int idx, T element);
    void addAllToModel(int index, List<? extends T> elements);
    void removeRangeFromModel(int start, int end);
  }

  /** Commands that turn oldElements into newElements, keeping the common head and tail; null when both are equal. */
  public static <T> List<Cmd> createDiffCmds(Model<T> model, T[] oldElements, T[] newElements) {
    int head = 0;
    while (head < oldElements.length && head < newElements.length && Objects.equals(oldElements[head], newElements[head])) head++;
    int tail = 0;
    while (tail < oldElements.length - head && tail < newElements.length - head &&
           Objects.equals(oldElements[oldElements.length - 1 - tail], newElements[newElements.length - 1 - tail])) tail++;
    int removeEnd = oldElements.length - tail;
    int insertEnd = newElements.length - tail;
    if (head == removeEnd && head == insertEnd) return null;
    List<Cmd> cmds = new ArrayList<>();
    if (removeEnd > head) {
      int start = head, end = removeEnd - 1;
      cmds.add(new Cmd() {
        @Override public void apply() { model.removeRangeFromModel(start, end); }
        @Override public int translateSelection(int row) { return row < start ? row : row > end ? row - (end - start + 1) : start; }
      });
    }
    if (insertEnd > head) {
      int index = head;
      List<T> inserted = Arrays.asList(newElements).subList(head, insertEnd);
      cmds.add(new Cmd() {
        @Override public void apply() { model.addAllToModel(index, inserted); }
        @Override public int translateSelection(int row) { return row < index ? row : row + inserted.size(); }
      });
    }
    return cmds;
  }
}
