// Stand-in for the host platform's listener of editor color scheme changes.
package com.intellij.openapi.editor.colors;

@FunctionalInterface
public interface EditorColorsListener {
  void globalSchemeChange(EditorColorsScheme scheme);
}
