// Stand-in for the host platform's logged error message with its attachments (the data of a logging event).
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.Attachment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogMessage {
  private final Throwable myThrowable;
  private final String myMessage;
  private final List<Attachment> myAttachments;

  public LogMessage(Throwable throwable, String message, Attachment... attachments) {
    myThrowable = throwable;
    myMessage = message;
    myAttachments = Arrays.asList(attachments);
  }

  public Throwable getThrowable() { return myThrowable; }
  public String getMessage() { return myMessage; }
  public List<Attachment> getAllAttachments() { return myAttachments; }

  public List<Attachment> getIncludedAttachments() {
    List<Attachment> result = new ArrayList<>();
    for (Attachment attachment : myAttachments) if (attachment.isIncluded()) result.add(attachment);
    return result;
  }
}
