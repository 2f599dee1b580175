// Stand-in for the host platform's list popup step over a list of values.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;

import javax.swing.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseListPopupStep<T> implements ListPopupStep<T> {
  private String myTitle;
  private final List<T> myValues = new ArrayList<>();
  private final List<Icon> myIcons = new ArrayList<>();
  private int myDefaultOptionIndex = -1;
  public BaseListPopupStep() { }
  @SafeVarargs public BaseListPopupStep(String title, T... values) { this(title, Arrays.asList(values), new ArrayList<>()); }
  public BaseListPopupStep(String title, List<? extends T> values) { this(title, values, new ArrayList<>()); }
  public BaseListPopupStep(String title, List<? extends T> values, List<Icon> icons) { init(title, values, icons); }
  /**
   * In this stub the icon argument is dropped, so getIconFor gives null for every value; the
   * platform step shows this icon beside each value.
   */
  public BaseListPopupStep(String title, List<? extends T> values, Icon icon) { this(title, values, new ArrayList<>()); }
  protected final void init(String title, List<? extends T> values, List<Icon> icons) {
    myTitle = title; myValues.clear(); myValues.addAll(values); myIcons.clear(); if (icons != null) myIcons.addAll(icons);
  }
  @Override public String getTitle() { return myTitle; }
  @Override public List<T> getValues() { return myValues; }
  @Override public PopupStep onChosen(T selectedValue, boolean finalChoice) { return FINAL_CHOICE; }
  @Override public Icon getIconFor(T value) { int i = myValues.indexOf(value); return i >= 0 && i < myIcons.size() ? myIcons.get(i) : null; }
  @Override public String getTextFor(T value) { return String.valueOf(value); }
  @Override public int getDefaultOptionIndex() { return myDefaultOptionIndex; }
  public void setDefaultOptionIndex(int index) { myDefaultOptionIndex = index; }
}
