// Stand-in for the host platform's per-file highlighting levels.
package com.intellij.codeInsight.daemon.impl.analysis;

public enum FileHighlightingSetting { NONE, SKIP_HIGHLIGHTING, SKIP_INSPECTION, FORCE_HIGHLIGHTING }
