// Stand-in for the host platform's LanguageFileType: a file type of one language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public abstract class LanguageFileType implements FileType {
  private final Language language;

  protected LanguageFileType(Language language) {
    this.language = language;
    language.setAssociatedFileType(this);
  }

  protected LanguageFileType(Language language, boolean secondary) { this(language); }

  public final Language getLanguage() { return language; }

  @Override public String toString() { return getName(); }
}
