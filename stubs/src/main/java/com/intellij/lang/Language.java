// Stand-in for the host platform's Language: a named language, registered on creation.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> registered = new ConcurrentHashMap<>();
  public static final Language ANY = new Language((Language)null, "") { };

  private final String id;
  private final Language baseLanguage;
  private LanguageFileType fileType;

  protected Language(String id) { this((Language)null, id); }

  protected Language(String id, String... mimeTypes) { this((Language)null, id); }

  protected Language(Language baseLanguage, String id, String... mimeTypes) {
    this.baseLanguage = baseLanguage;
    this.id = id;
    registered.putIfAbsent(id, this);
  }

  public static Language findLanguageByID(String id) { return id == null ? null : registered.get(id); }

  public static java.util.Collection<Language> getRegisteredLanguages() { return registered.values(); }

  public String getID() { return id; }

  public String getDisplayName() { return id; }

  public Language getBaseLanguage() { return baseLanguage; }

  public boolean isKindOf(Language another) {
    for (Language l = this; l != null; l = l.baseLanguage) if (l.equals(another)) return true;
    return false;
  }

  public LanguageFileType getAssociatedFileType() { return fileType; }

  public void setAssociatedFileType(LanguageFileType fileType) { if (this.fileType == null) this.fileType = fileType; }

  public boolean isCaseSensitive() { return false; }

  @Override public String toString() { return "Language: " + id; }
}
