// Stand-in for the host platform's message bus topic.
package com.intellij.util.messages;

public class Topic<L> {
  public enum BroadcastDirection { TO_CHILDREN, NONE, TO_PARENT }

  private final String displayName;
  private final Class<L> listenerClass;

  public Topic(String displayName, Class<L> listenerClass) {
    this.displayName = displayName;
    this.listenerClass = listenerClass;
  }

  /**
   * The direction is dropped here, whereas the platform's Topic keeps it to steer delivery between
   * parent and child buses.
   */
  public Topic(String displayName, Class<L> listenerClass, BroadcastDirection direction) { this(displayName, listenerClass); }

  public static <L> Topic<L> create(String displayName, Class<L> listenerClass) { return new Topic<>(displayName, listenerClass); }

  public String getDisplayName() { return displayName; }

  public Class<L> getListenerClass() { return listenerClass; }

  public String toString() { return displayName; }
}
