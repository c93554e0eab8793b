// Stand-in for the host platform's AsyncEditorLoader: the stand-in's editors are loaded at once.
package com.intellij.openapi.fileEditor.impl.text

import com.intellij.openapi.editor.Editor

object AsyncEditorLoader {
  /** Runs [block] once [editor] has loaded: now. */
  @JvmStatic fun performWhenLoaded(editor: Editor, block: () -> Unit) = block()
}
