// Stand-in for the host platform's language-keyed extension lookup (falls back to base languages and ANY).
package com.intellij.lang;

import com.intellij.openapi.extensions.Extensions;

import java.util.ArrayList;
import java.util.List;

public class LanguageExtension<T> {
  private final String epName;
  private final T defaultImplementation;

  public LanguageExtension(String epName) { this(epName, null); }
  public LanguageExtension(String epName, T defaultImplementation) { this.epName = epName; this.defaultImplementation = defaultImplementation; }

  public String getName() { return epName; }

  /** The instances registered for exactly this language's id. */
  @SuppressWarnings("unchecked")
  public List<T> forKey(Language key) {
    List<T> result = new ArrayList<>();
    for (Object o : Extensions.getExtensions(epName)) {
      if (o instanceof LanguageExtensionPoint && key.getID().equals(((LanguageExtensionPoint<?>)o).language))
        result.add(((LanguageExtensionPoint<T>)o).getInstance());
    }
    return result;
  }

  public T forLanguage(Language l) {
    T t = findSingle(l);
    return t != null ? t : defaultImplementation;
  }

  public T findSingle(Language l) {
    List<T> list = allForLanguage(l);
    return list.isEmpty() ? null : list.get(0);
  }

  public List<T> allForLanguage(Language l) {
    List<T> result = new ArrayList<>();
    for (Language lang = l; lang != null; lang = lang.getBaseLanguage()) result.addAll(forKey(lang));
    if (l != Language.ANY) result.addAll(forKey(Language.ANY));
    return result;
  }
}
