// Stand-in for the host platform's place where a value is shown.
package com.intellij.xdebugger.frame;

public enum XValuePlace { TREE, TOOLTIP }
