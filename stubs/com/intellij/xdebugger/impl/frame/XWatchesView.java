// Stand-in for the host platform's watches view.
package com.intellij.xdebugger.impl.frame;

import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.impl.ui.tree.nodes.WatchNodeImpl;
import java.util.List;

public interface XWatchesView {
    /** The data key under which the watches view's components provide it. */
    String DATA_KEY = "XWatchesView";

    /** Adds the expression at the index (at the end for -1) and evaluates it; selects its node when asked to navigate to it. */
    void addWatchExpression(XExpression expression, int index, boolean navigateToWatchNode);

    void removeWatches(List<? extends WatchNodeImpl> nodes);
}
