// Stand-in for the host platform's integer spinner.
package com.intellij.ui;

import com.intellij.ide.ui.UINumericRange;

import javax.swing.*;

public class JBIntSpinner extends JSpinner {
  private UINumericRange myRange;
  public JBIntSpinner(int value, int minValue, int maxValue) { this(new UINumericRange(value, minValue, maxValue)); }
  public JBIntSpinner(int value, int minValue, int maxValue, int step) {
    super(new SpinnerNumberModel(value, minValue, maxValue, step));
    myRange = new UINumericRange(value, minValue, maxValue);
  }
  public JBIntSpinner(UINumericRange range) { this(range.initial, range.min, range.max, 1); }
  public int getNumber() { return ((Number)getValue()).intValue(); }
  public void setNumber(int value) { setValue(myRange.fit(value)); }
  public int getMin() { return myRange.min; }
  public int getMax() { return myRange.max; }
  public void setMin(int min) { myRange = new UINumericRange(myRange.initial, min, myRange.max); ((SpinnerNumberModel)getModel()).setMinimum(min); }
  public void setMax(int max) { myRange = new UINumericRange(myRange.initial, myRange.min, max); ((SpinnerNumberModel)getModel()).setMaximum(max); }
}
