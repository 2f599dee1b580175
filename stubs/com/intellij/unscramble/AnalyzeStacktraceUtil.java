// Stand-in for the host platform's stack trace console helper.
package com.intellij.unscramble;

import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.Filter;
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
        // the builder adds the consoles' filter providers' filters; the console runs the heavy ones on its text
        ConsoleView console = TextConsoleBuilderFactory.getInstance().createBuilder(project).filters(EP_NAME.getExtensions()).getConsole();
        console.allowHeavyFilters();
        RunContentDescriptor descriptor = new RunContentDescriptor(console, null, console.getComponent(), tabTitle);
        RunContentManager.getInstance(project).showRunContent(DefaultRunExecutor.getRunExecutorInstance(), descriptor);
        console.print(text, ConsoleViewContentType.ERROR_OUTPUT);
        return descriptor;
    }
}
