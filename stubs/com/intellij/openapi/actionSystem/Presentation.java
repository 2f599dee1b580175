// Stand-in for the host platform's action presentation.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

public class Presentation implements Cloneable {
  public static final String PROP_TEXT = "text";
  public static final String PROP_DESCRIPTION = "description";
  public static final String PROP_ICON = "icon";
  public static final String PROP_VISIBLE = "visible";
  public static final String PROP_ENABLED = "enabled";
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private Map<String, Object> clientProperties = new HashMap<>();
  private String text;
  private int mnemonicIndex = -1;
  private String description;
  private Icon icon, disabledIcon, hoveredIcon, selectedIcon;
  private boolean visible = true;
  private boolean enabled = true;

  public Presentation() { }

  public Presentation(String text) { setText(text); }

  /** The text without its mnemonic mark. */
  public String getText() { return text; }

  /** An underscore or ampersand before a letter or digit marks that one as the mnemonic; a doubled one stands for itself (StringUtil.escapeMnemonics). */
  public void setText(String text) { setText(text, true); }

  public void setText(String text, boolean mayContainMnemonic) {
    int mnemonic = -1;
    StringBuilder plain = new StringBuilder();
    for (int i = 0; text != null && mayContainMnemonic && i < text.length(); i++) {
      char c = text.charAt(i);
      boolean mark = (c == '_' || c == '&') && i + 1 < text.length();
      if (mark && text.charAt(i + 1) == c) i++;
      else if (mark && mnemonic < 0 && Character.isLetterOrDigit(text.charAt(i + 1))) { mnemonic = plain.length(); continue; }
      plain.append(c);
    }
    setTextAndMnemonic(text != null && mayContainMnemonic ? plain.toString() : text, mnemonic);
  }

  private void setTextAndMnemonic(String text, int mnemonicIndex) {
    String old = this.text;
    this.text = text;
    this.mnemonicIndex = mnemonicIndex;
    changes.firePropertyChange(PROP_TEXT, old, text);
  }

  public String getTextWithMnemonic() { return mnemonicIndex < 0 ? text : text.substring(0, mnemonicIndex) + "_" + text.substring(mnemonicIndex); }

  /** The index in the text of the mnemonic's character, -1 where there is none. */
  public int getDisplayedMnemonicIndex() { return mnemonicIndex; }

  /** The mnemonic's key code, 0 where there is none. */
  public int getMnemonic() { return mnemonicIndex < 0 ? 0 : java.awt.event.KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(text.charAt(mnemonicIndex))); }

  public String getDescription() { return description; }

  public void setDescription(String description) {
    String old = this.description;
    this.description = description;
    changes.firePropertyChange(PROP_DESCRIPTION, old, description);
  }

  public Icon getIcon() { return icon; }

  public void setIcon(Icon icon) {
    Icon old = this.icon;
    this.icon = icon;
    changes.firePropertyChange(PROP_ICON, old, icon);
  }

  public Icon getDisabledIcon() { return disabledIcon; }

  /**
   * These three icon setters tell no listener here, while the platform's Presentation fires a
   * property change for each.
   */
  public void setDisabledIcon(Icon icon) { disabledIcon = icon; }

  public Icon getHoveredIcon() { return hoveredIcon; }

  public void setHoveredIcon(Icon icon) { hoveredIcon = icon; }

  public Icon getSelectedIcon() { return selectedIcon; }

  public void setSelectedIcon(Icon icon) { selectedIcon = icon; }

  public boolean isVisible() { return visible; }

  public void setVisible(boolean visible) {
    boolean old = this.visible;
    this.visible = visible;
    changes.firePropertyChange(PROP_VISIBLE, old, visible);
  }

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) {
    boolean old = this.enabled;
    this.enabled = enabled;
    changes.firePropertyChange(PROP_ENABLED, old, enabled);
  }

  public boolean isEnabledAndVisible() { return enabled && visible; }

  public void setEnabledAndVisible(boolean value) {
    setEnabled(value);
    setVisible(value);
  }

  public Object getClientProperty(String key) { return clientProperties.get(key); }

  public void putClientProperty(String key, Object value) {
    Object old = clientProperties.put(key, value);
    changes.firePropertyChange(key, old, value);
  }

  public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }

  public void removePropertyChangeListener(PropertyChangeListener l) { changes.removePropertyChangeListener(l); }

  public void copyFrom(Presentation p) {
    setTextAndMnemonic(p.text, p.mnemonicIndex);
    setDescription(p.description);
    setIcon(p.icon);
    disabledIcon = p.disabledIcon;
    hoveredIcon = p.hoveredIcon;
    selectedIcon = p.selectedIcon;
    setVisible(p.visible);
    setEnabled(p.enabled);
  }

  public Presentation clone() {
    try {
      Presentation p = (Presentation)super.clone();
      p.changes = new PropertyChangeSupport(p);
      p.clientProperties = new HashMap<>(clientProperties);
      return p;
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  public String toString() { return text + " (" + description + ")"; }
}
