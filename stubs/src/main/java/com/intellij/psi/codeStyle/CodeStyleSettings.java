// Stand-in for the host platform's CodeStyleSettings: indent options, one set for every file.
package com.intellij.psi.codeStyle;

import com.intellij.psi.PsiFile;

public class CodeStyleSettings {
  private final com.intellij.openapi.util.SimpleModificationTracker myModificationTracker = new com.intellij.openapi.util.SimpleModificationTracker();

  /** Counts the changes of these settings. */
  public com.intellij.openapi.util.SimpleModificationTracker getModificationTracker() { return myModificationTracker; }

  public boolean FORMATTER_TAGS_ENABLED = false;
  public boolean FORMATTER_TAGS_ACCEPT_REGEXP = false;
  public String FORMATTER_ON_TAG = "@formatter:on";
  public String FORMATTER_OFF_TAG = "@formatter:off";
  public boolean AUTODETECT_INDENTS = true;
  public int RIGHT_MARGIN = 120;
  public String LINE_SEPARATOR = null;

  public int getDefaultRightMargin() { return RIGHT_MARGIN; }

  public String getLineSeparator() { return LINE_SEPARATOR != null ? LINE_SEPARATOR : System.lineSeparator(); }

  private final CommonCodeStyleSettings.IndentOptions indentOptions = new CommonCodeStyleSettings.IndentOptions();

  public CommonCodeStyleSettings.IndentOptions getIndentOptionsByFile(PsiFile file) { return indentOptions; }

  public CommonCodeStyleSettings.IndentOptions getIndentOptions() { return indentOptions; }

  private final java.util.Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new java.util.concurrent.ConcurrentHashMap<>();

  /** The custom settings of [customSettingsClass]: made once by the registered provider that makes them. */
  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> customSettingsClass) {
    return customSettingsClass.cast(myCustomSettings.computeIfAbsent(customSettingsClass, c -> {
      for (stubs.host.Extension ext : stubs.host.Host.records("com.intellij.codeStyleSettingsProvider")) {
        if (!(ext.instance(null) instanceof CodeStyleSettingsProvider provider)) continue;
        CustomCodeStyleSettings custom = provider.createCustomSettings(this);
        if (c.isInstance(custom)) return custom;
      }
      try {
        return (CustomCodeStyleSettings)c.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("no code style settings provider makes " + c.getName(), e);
      }
    }));
  }

  private final java.util.Map<String, CommonCodeStyleSettings> myCommonSettings = new java.util.concurrent.ConcurrentHashMap<>();

  /** The common settings of [language], one set per language. */
  public CommonCodeStyleSettings getCommonSettings(com.intellij.lang.Language language) {
    return myCommonSettings.computeIfAbsent(language.getID(), id -> {
      CommonCodeStyleSettings common = new CommonCodeStyleSettings();
      // the defaults that the language's registered provider gives
      for (stubs.host.Extension ext : stubs.host.Host.records("com.intellij.langCodeStyleSettingsProvider")) {
        if (ext.instance(null) instanceof LanguageCodeStyleSettingsProvider provider && provider.getLanguage().getID().equals(id)) {
          provider.customizeDefaults(common, common.getIndentOptions());
        }
      }
      return common;
    });
  }
}
