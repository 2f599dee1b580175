// Stand-in for the host platform's text matcher.
package com.intellij.util.text;

public interface Matcher {
  boolean matches(String name);
}
