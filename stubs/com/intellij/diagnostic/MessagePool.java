// Stand-in for the host platform's pool of the errors the program logged, which the errors dialog lists.
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.IdeaLoggingEvent;

import java.util.ArrayList;
import java.util.List;

public class MessagePool {
  private static final MessagePool ourInstance = new MessagePool();
  private final List<IdeaLoggingEvent> myErrors = new ArrayList<>();

  public static MessagePool getInstance() { return ourInstance; }

  public synchronized void addIdeFatalMessage(IdeaLoggingEvent event) { myErrors.add(event); }

  public synchronized List<IdeaLoggingEvent> getFatalErrors() { return new ArrayList<>(myErrors); }

  public synchronized void remove(IdeaLoggingEvent event) { myErrors.remove(event); }
}
