// Stand-in for the host platform's breakpoint suspend policy.
package com.intellij.xdebugger.breakpoints;

public enum SuspendPolicy { ALL, THREAD, NONE }
