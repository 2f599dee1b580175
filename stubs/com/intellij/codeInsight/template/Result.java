// Stand-in for the host platform's live template expression result.
package com.intellij.codeInsight.template;

public interface Result {
  String toString();
}
