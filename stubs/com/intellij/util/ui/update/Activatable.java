// Stand-in for the host platform's callback on a component being shown or hidden.
package com.intellij.util.ui.update;

public interface Activatable {
  default void showNotify() { }
  default void hideNotify() { }
  class Adapter implements Activatable { }
}
