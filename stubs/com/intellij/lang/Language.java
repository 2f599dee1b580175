// Stand-in for the host platform's language: an id registered once, with an optional base language.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language extends UserDataHolderBase {
  private static final Map<String, Language> registeredIds = new ConcurrentHashMap<>();
  private static final Map<Class<? extends Language>, Language> registeredLanguages = new ConcurrentHashMap<>();
  public static final Language ANY = new Language("") { };

  private final String id;
  private final Language baseLanguage;
  private final String[] mimeTypes;

  protected Language(String id) { this(id, new String[0]); }
  protected Language(String id, String... mimeTypes) { this(null, id, mimeTypes); }

  protected Language(Language baseLanguage, String id, String... mimeTypes) {
    this.baseLanguage = baseLanguage;
    this.id = id;
    this.mimeTypes = mimeTypes;
    // An empty id never throws in this stub, so Language.ANY and other empty-id languages can
    // coexist, though findLanguageByID returns only the first; a repeated non-empty id throws, as
    // on the platform.
    if (registeredIds.putIfAbsent(id, this) != null && !id.isEmpty())
      throw new IllegalStateException("Language with ID '" + id + "' is already registered: " + registeredIds.get(id).getClass());
    registeredLanguages.putIfAbsent(getClass(), this);
  }

  public static Collection<Language> getRegisteredLanguages() { return new ArrayList<>(registeredIds.values()); }
  public static Language findLanguageByID(String id) { return id == null ? null : registeredIds.get(id); }

  @SuppressWarnings("unchecked")
  public static <T extends Language> T findInstance(Class<T> klass) { return (T)registeredLanguages.get(klass); }

  public String getID() { return id; }
  public String getDisplayName() { return id; }
  public Language getBaseLanguage() { return baseLanguage; }
  public String[] getMimeTypes() { return mimeTypes; }
  public boolean isCaseSensitive() { return false; }
  public LanguageFileType getAssociatedFileType() { return null; }

  public final boolean isKindOf(Language another) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) if (l.equals(another)) return true;
    return false;
  }

  public String toString() { return "Language: " + id; }
}
