// Stand-in for the host platform's wait for a text editor to finish loading: the stand-in's editors load at once.
package com.intellij.openapi.fileEditor.impl.text

/** Runs [block] once the editor has loaded. */
fun TextEditorImpl.performWhenLoaded(block: () -> Unit) {
  if (isLoaded) block()
}
