// Stand-in for the host platform's TODO summary: the element the summary node of a TODO tree stands for.
package com.intellij.ide.todo;

public class ToDoSummary {
}
