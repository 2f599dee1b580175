// Stand-in for the host platform's check box with a third, "don't care" state.
package com.intellij.util.ui;

import javax.swing.*;

public class ThreeStateCheckBox extends JCheckBox {
  public static final String THREE_STATE_CHECKBOX_STATE = "ThreeStateCheckbox.state";
  public enum State { SELECTED, NOT_SELECTED, DONT_CARE }
  private State myState = State.DONT_CARE;
  private boolean myThirdStateEnabled = true;
  public ThreeStateCheckBox() { this(null, State.DONT_CARE); }
  public ThreeStateCheckBox(State initial) { this(null, initial); }
  public ThreeStateCheckBox(String text) { this(text, State.DONT_CARE); }
  public ThreeStateCheckBox(String text, State initial) {
    super(text);
    setModel(new JToggleButton.ToggleButtonModel() {
      @Override public void setSelected(boolean selected) {
        State next = nextState();
        ThreeStateCheckBox.this.setState(next);
      }
      @Override public boolean isSelected() { return myState == State.SELECTED; }
    });
    setState(initial);
  }
  protected State nextState() {
    switch (myState) {
      case SELECTED: return State.NOT_SELECTED;
      case NOT_SELECTED: return myThirdStateEnabled ? State.DONT_CARE : State.SELECTED;
      default: return State.SELECTED;
    }
  }
  public boolean isThirdStateEnabled() { return myThirdStateEnabled; }
  public void setThirdStateEnabled(boolean b) { myThirdStateEnabled = b; }
  public State getState() { return myState; }
  public void setState(State state) {
    State old = myState;
    myState = state;
    firePropertyChange(THREE_STATE_CHECKBOX_STATE, old, state);
    fireStateChanged();
    repaint();
  }
  @Override public void setSelected(boolean b) { setState(b ? State.SELECTED : State.NOT_SELECTED); }
  @Override public boolean isSelected() { return myState == State.SELECTED; }
}
