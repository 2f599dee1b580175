// Stand-in for the host platform's shortcut.
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
}
