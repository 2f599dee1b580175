// Stand-in for the host platform's kind of drag-and-drop action.
package com.intellij.ide.dnd;

public enum DnDAction { ADD, COPY, MOVE, LINK }
