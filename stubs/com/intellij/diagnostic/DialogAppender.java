// Stand-in for the host platform's log appender that puts each logged error into the message pool.
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

public class DialogAppender extends AppenderSkeleton {
  @Override protected void append(LoggingEvent event) {
    if (!event.getLevel().isGreaterOrEqual(Level.ERROR)) return;
    ThrowableInformation info = event.getThrowableInformation();
    String message = String.valueOf(event.getMessage());
    Throwable throwable = info != null && info.getThrowable() != null ? info.getThrowable() : new Throwable(message);
    MessagePool.getInstance().addIdeFatalMessage(new IdeaLoggingEvent(message, throwable));
  }

  @Override public boolean requiresLayout() { return false; }
  @Override public void close() { }
}
