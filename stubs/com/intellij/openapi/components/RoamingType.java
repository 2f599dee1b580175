// Stand-in for the host platform's settings roaming kinds.
package com.intellij.openapi.components;

public enum RoamingType { DEFAULT, PER_OS, DISABLED }
