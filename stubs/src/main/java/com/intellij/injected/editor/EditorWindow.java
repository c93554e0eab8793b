// Stand-in for the host platform's EditorWindow: an editor over a language fragment injected into a host editor.
package com.intellij.injected.editor;

import com.intellij.openapi.editor.Editor;

public interface EditorWindow extends Editor {
  Editor getDelegate();
}
