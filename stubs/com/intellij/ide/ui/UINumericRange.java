// Stand-in for the host platform's numeric range of a settings field.
package com.intellij.ide.ui;

public final class UINumericRange {
  public final int initial, min, max;
  public UINumericRange(int initial, int min, int max) { this.initial = initial; this.min = min; this.max = max; }
  public int fit(int value) { return Math.max(min, Math.min(max, value)); }
}
