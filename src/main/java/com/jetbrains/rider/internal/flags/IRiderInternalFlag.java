package com.jetbrains.rider.internal.flags;

/** An internal flag as the registry and its dialog see it, whatever the type of its value. */
public interface IRiderInternalFlag {
  String getKey();
  String getDescription();
  boolean isRestartRequired();
  Object getAnyValue();
  void setAnyValue(Object value);
  boolean isChangedSinceAppStart();
  boolean isChangedFromDefault();
  void resetToDefault();
}
