// Stand-in for the host platform's stack trace console helper.
package com.intellij.unscramble;

import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.ConsoleFilterProvider;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.FilterMixin;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

public class AnalyzeStacktraceUtil {
    public static final ExtensionPointName<Filter> EP_NAME = ExtensionPointName.create("com.intellij.analyzeStacktraceFilter");

    public interface ConsoleFactory {
        javax.swing.JComponent createConsoleComponent(ConsoleView consoleView, com.intellij.openapi.actionSystem.DefaultActionGroup toolbarActions);
    }

    /** Shows the text in a new console tab, with the stack trace filters and the consoles' filter providers applied. */
    public static RunContentDescriptor addConsole(Project project, ConsoleFactory consoleFactory, String tabTitle, String text) {
        ConsoleView console = TextConsoleBuilderFactory.getInstance().createBuilder(project).getConsole();
        java.util.List<Filter> filters = new java.util.ArrayList<>(java.util.Arrays.asList(EP_NAME.getExtensions()));
        for (ConsoleFilterProvider provider : ConsoleFilterProvider.FILTER_PROVIDERS.getExtensions()) {
            filters.addAll(java.util.Arrays.asList(provider.getDefaultFilters(project)));
        }
        for (Filter filter : filters) console.addMessageFilter(filter);
        console.allowHeavyFilters();
        RunContentDescriptor descriptor = new RunContentDescriptor(console, null, console.getComponent(), tabTitle);
        RunContentManager.getInstance(project).showRunContent(DefaultRunExecutor.getRunExecutorInstance(), descriptor);
        int start = console.getContentSize();
        console.print(text, ConsoleViewContentType.ERROR_OUTPUT);
        // Heavy filters look at the whole text in the background; their links join the console's.
        if (console instanceof ConsoleViewImpl) {
            for (Filter filter : filters) {
                if (!(filter instanceof FilterMixin) || !((FilterMixin)filter).shouldRunHeavy()) continue;
                ApplicationManager.getApplication().executeOnPooledThread(() -> ((FilterMixin)filter).applyHeavyFilter(
                    new DocumentImpl(text), start, 0, highlight -> ((ConsoleViewImpl)console).getHyperlinks().addAll(highlight.getResultItems())));
            }
        }
        return descriptor;
    }
}
