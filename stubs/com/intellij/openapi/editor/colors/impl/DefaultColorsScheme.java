// Stand-in for the host platform's bundled colour scheme.
package com.intellij.openapi.editor.colors.impl;

public class DefaultColorsScheme extends AbstractColorsScheme {
  public DefaultColorsScheme() { this(DEFAULT_SCHEME_NAME); }
  public DefaultColorsScheme(String name) { myName = name; }
}
