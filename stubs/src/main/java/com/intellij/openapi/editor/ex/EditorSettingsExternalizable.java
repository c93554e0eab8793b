// Stand-in for the host platform's EditorSettingsExternalizable: the editor options of the application, kept in memory.
package com.intellij.openapi.editor.ex;

import java.util.HashSet;
import java.util.Set;

public class EditorSettingsExternalizable {
  private static final EditorSettingsExternalizable INSTANCE = new EditorSettingsExternalizable();
  private boolean virtualSpace;
  private boolean indentGuidesShown = true;
  private boolean stickyLinesShown = true;
  private final Set<String> disabledStickyLines = new HashSet<>();

  public static EditorSettingsExternalizable getInstance() { return INSTANCE; }

  public boolean isVirtualSpace() { return virtualSpace; }

  public void setVirtualSpace(boolean value) { virtualSpace = value; }

  public boolean isIndentGuidesShown() { return indentGuidesShown; }

  public void setIndentGuidesShown(boolean value) { indentGuidesShown = value; }

  public boolean areStickyLinesShown() { return stickyLinesShown; }

  public void setStickyLinesShown(boolean value) { stickyLinesShown = value; }

  public Set<String> getDisabledStickyLines() { return disabledStickyLines; }

  private boolean showIntentionBulb = true;
  private boolean camelWords = true;

  public boolean isShowIntentionBulb() { return showIntentionBulb; }

  public void setShowIntentionBulb(boolean value) { showIntentionBulb = value; }

  public boolean isCamelWords() { return camelWords; }

  public void setCamelWords(boolean value) { camelWords = value; }
}
