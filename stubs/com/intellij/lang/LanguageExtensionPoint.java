// Stand-in for the host platform's language-keyed extension bean (language + implementationClass).
package com.intellij.lang;

public class LanguageExtensionPoint<T> {
  public String language;
  public String implementationClass;
  private T instance;

  public LanguageExtensionPoint() { }

  public LanguageExtensionPoint(String language, T instance) {
    this.language = language;
    this.implementationClass = instance.getClass().getName();
    this.instance = instance;
  }

  public String getKey() { return language; }

  /**
   * Loads the class with this stub's class loader, not the declaring plugin's as the platform
   * does.
   */
  @SuppressWarnings("unchecked")
  public synchronized T getInstance() {
    if (instance == null) {
      try {
        instance = (T)Class.forName(implementationClass, true, getClass().getClassLoader()).getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + implementationClass, e);
      }
    }
    return instance;
  }
}
