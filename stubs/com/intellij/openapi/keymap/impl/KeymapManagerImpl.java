// Stand-in for the host platform's keymap manager: the known keymaps, one of them active.
package com.intellij.openapi.keymap.impl;

import com.intellij.openapi.keymap.Keymap;
import com.intellij.openapi.keymap.KeymapManager;

import java.util.ArrayList;
import java.util.List;

public class KeymapManagerImpl extends KeymapManager {
  private final List<Keymap> myKeymaps = new ArrayList<>();
  private Keymap myActive;

  /**
   * This stub starts with one empty keymap, named $default, as the active one; the platform's
   * manager loads its bundled keymaps.
   */
  public KeymapManagerImpl() {
    KeymapImpl keymap = new KeymapImpl();
    keymap.setName(DEFAULT_IDEA_KEYMAP);
    addKeymap(keymap);
    myActive = keymap;
  }

  public synchronized void addKeymap(Keymap keymap) { myKeymaps.add(keymap); }
  public synchronized Keymap[] getAllKeymaps() { return myKeymaps.toArray(new Keymap[0]); }
  public synchronized Keymap getActiveKeymap() { return myActive; }
  public synchronized void setActiveKeymap(Keymap keymap) { myActive = keymap; }

  public synchronized Keymap getKeymap(String name) {
    for (Keymap k : myKeymaps) if (k.getName().equals(name)) return k;
    return null;
  }
}
