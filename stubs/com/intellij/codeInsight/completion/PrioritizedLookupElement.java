// Stand-in for the host platform's lookup element with a sorting priority (higher comes first).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;

public class PrioritizedLookupElement<T extends LookupElement> extends LookupElementDecorator<T> {
  private final double priority;

  private PrioritizedLookupElement(T delegate, double priority) {
    super(delegate);
    this.priority = priority;
  }

  public double getPriority() { return priority; }

  public static LookupElement withPriority(LookupElement element, double priority) { return new PrioritizedLookupElement<>(element, priority); }
}
