// Stand-in for the host platform's EditorColorsManager: the editor scheme is light unless -Dhost.dark=true.
package com.intellij.openapi.editor.colors;

public class EditorColorsManager {
  public static final com.intellij.util.messages.Topic<EditorColorsListener> TOPIC =
    new com.intellij.util.messages.Topic<>(EditorColorsListener.class);

  public static EditorColorsManager getInstance() {
    return com.intellij.openapi.application.ApplicationManager.getApplication().getService(EditorColorsManager.class);
  }

  private final EditorColorsScheme globalScheme = new EditorColorsScheme() {
    private final java.util.Map<TextAttributesKey, com.intellij.openapi.editor.markup.TextAttributes> attributes = new java.util.concurrent.ConcurrentHashMap<>();

    @Override public com.intellij.openapi.editor.markup.TextAttributes getAttributes(TextAttributesKey key) {
      return key == null ? null : attributes.getOrDefault(key, key.getDefaultAttributes());
    }

    @Override public void setAttributes(TextAttributesKey key, com.intellij.openapi.editor.markup.TextAttributes value) { attributes.put(key, value); }
  };

  public EditorColorsScheme getGlobalScheme() { return globalScheme; }

  /** The scheme named [name]; the stand-in has only its unnamed global scheme. */
  public EditorColorsScheme getScheme(String name) { return null; }

  public boolean isDarkEditor() { return Boolean.getBoolean("host.dark"); }
}
