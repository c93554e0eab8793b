// Stand-in for the host platform's ColorSettingsPage: a language's page of the colour settings, with demo text.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import javax.swing.Icon;
import java.util.Map;

public interface ColorSettingsPage {
  com.intellij.openapi.extensions.ExtensionPointName<ColorSettingsPage> EP_NAME = com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.colorSettingsPage");

  String getDisplayName();

  Icon getIcon();

  AttributesDescriptor[] getAttributeDescriptors();

  ColorDescriptor[] getColorDescriptors();

  SyntaxHighlighter getHighlighter();

  String getDemoText();

  Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap();

  /** What decorates the page's preview editor, or null. */
  default PreviewCustomizer getPreviewEditorCustomizer() { return null; }

  /** Decorates the preview editor of a page. */
  interface PreviewCustomizer {
    com.intellij.openapi.util.TextRange addCustomizations(com.intellij.openapi.editor.Editor editor, String selectedKeyName);

    void removeCustomizations(com.intellij.openapi.editor.Editor editor);

    String getCustomizationAt(com.intellij.openapi.editor.Editor editor, java.awt.Point location);
  }
}
