// Stand-in for the host platform's id of an editor that frontend and backend share.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import java.util.concurrent.atomic.AtomicInteger

data class EditorId(val id: Int)

private val EDITOR_ID = Key.create<EditorId>("EditorId")
private val lastId = AtomicInteger()

/** The id of this editor, given the first time it is asked for. */
fun Editor.editorId(): EditorId = synchronized(this) { getUserData(EDITOR_ID) ?: EditorId(lastId.incrementAndGet()).also { putUserData(EDITOR_ID, it) } }
