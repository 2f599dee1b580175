// Stand-in for the host platform's "ask again?" option of a confirmation.
package com.intellij.openapi.vcs;

public interface VcsShowConfirmationOption {
  enum Value { SHOW_CONFIRMATION, DO_NOTHING_SILENTLY, DO_ACTION_SILENTLY }

  Value getValue();
  void setValue(Value value);
  boolean isPersistent();

  /** Always asks; the answer is not remembered. */
  VcsShowConfirmationOption STATIC_SHOW_CONFIRMATION = new VcsShowConfirmationOption() {
    @Override public Value getValue() { return Value.SHOW_CONFIRMATION; }
    @Override public void setValue(Value value) { }
    @Override public boolean isPersistent() { return false; }
  };
}
