// Stand-in for the host platform's settings page display priorities.
package com.intellij.psi.codeStyle;

public enum DisplayPriority { KEY_LANGUAGE_SETTINGS, LANGUAGE_SETTINGS, COMMON_SETTINGS, OTHER_SETTINGS, LOWEST }
