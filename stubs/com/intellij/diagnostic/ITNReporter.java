// Stand-in for the host platform's submitter to the maker's issue tracker, a server that cannot be had: it always fails.
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.ErrorReportSubmitter;
import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import com.intellij.openapi.diagnostic.SubmittedReportInfo;
import com.intellij.util.Consumer;

import java.awt.Component;

public class ITNReporter extends ErrorReportSubmitter {
  @Override public String getReportActionText() { return DiagnosticBundle.message("error.report.to.jetbrains.action"); }

  @Override
  public boolean submit(IdeaLoggingEvent[] events, String additionalInfo, Component parentComponent, Consumer<SubmittedReportInfo> consumer) {
    consumer.consume(new SubmittedReportInfo(SubmittedReportInfo.SubmissionStatus.FAILED));
    return false;
  }
}
