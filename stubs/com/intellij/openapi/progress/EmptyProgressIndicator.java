// Stand-in for the host platform's progress indicator that shows nothing.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator extends com.intellij.openapi.progress.util.ProgressIndicatorBase {
}
