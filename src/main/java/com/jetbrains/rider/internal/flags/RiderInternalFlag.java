/*
 * Keeps each flag's value as a string in the application-wide properties, parsed back according to
 * its FlagType; writing the default removes the entry, so a missing entry means the default. The
 * value found at construction is kept to tell whether the flag has changed since then.
 */
package com.jetbrains.rider.internal.flags;

import com.intellij.ide.util.PropertiesComponent;

import java.awt.Color;

/** A typed internal flag whose value is kept in the application's properties under its key. */
public class RiderInternalFlag<T> implements IRiderInternalFlag {
  public enum FlagType { Boolean, String, Int, Color }

  private final String myKey;
  private final T myDefaultValue;
  private final String myDescription;
  private final boolean myRestartRequired;
  private final FlagType myType;
  private final T myValueAtStart;

  public RiderInternalFlag(String key, T defaultValue, String description, boolean isRestartRequired, FlagType type) {
    myKey = key;
    myDefaultValue = defaultValue;
    myDescription = description;
    myRestartRequired = isRestartRequired;
    myType = type;
    // Must come after myKey, myType and myDefaultValue are set, since getValue reads all three.
    myValueAtStart = getValue();
  }

  /**
   * A key "trace" is stored under "rider.internal.flag.trace".
   */
  private String propertyName() { return "rider.internal.flag." + myKey; }

  @Override public String getKey() { return myKey; }
  @Override public String getDescription() { return myDescription; }
  @Override public boolean isRestartRequired() { return myRestartRequired; }
  public FlagType getType() { return myType; }
  public T getDefaultValue() { return myDefaultValue; }

  @SuppressWarnings("unchecked")
  public T getValue() {
    String stored = PropertiesComponent.getInstance().getValue(propertyName());
    if (stored == null) return myDefaultValue;
    try {
      switch (myType) {
        // Any text other than "true", ignoring case, reads as false.
        case Boolean: return (T)java.lang.Boolean.valueOf(stored);
        case Int: return (T)Integer.valueOf(stored);
        // Colors are stored as the signed ARGB int from getRGB with alpha kept: opaque red is
        // 0xFFFF0000, stored as "-65536" and read back the same.
        case Color: return (T)new Color(Integer.parseInt(stored), true);
        default: return (T)stored;
      }
    }
    catch (NumberFormatException e) {
      // Stored text that is not a number falls back to the default instead of failing.
      return myDefaultValue;
    }
  }

  public void setValue(T value) {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    // Null also removes the entry, so the next read yields the default.
    if (value == null || value.equals(myDefaultValue)) properties.unsetValue(propertyName());
    else properties.setValue(propertyName(), value instanceof Color ? java.lang.String.valueOf(((Color)value).getRGB()) : value.toString());
  }

  @Override public Object getAnyValue() { return getValue(); }

  @SuppressWarnings("unchecked")
  @Override public void setAnyValue(Object value) { setValue((T)value); }

  @Override public boolean isChangedSinceAppStart() { return !java.util.Objects.equals(getValue(), myValueAtStart); }
  @Override public boolean isChangedFromDefault() { return !java.util.Objects.equals(getValue(), myDefaultValue); }
  @Override public void resetToDefault() { setValue(myDefaultValue); }
}
