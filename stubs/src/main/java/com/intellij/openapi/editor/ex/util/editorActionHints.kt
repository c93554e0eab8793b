// Stand-in for the host platform's per-offset hints of which actions the backend can run in an editor.
package com.intellij.openapi.editor.ex.util

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.TextRange

/** The ranges of an editor where the backend said an action is available (true) or not (false), by action id. */
val ACTION_HINTS_KEY: Key<Map<String, List<Pair<TextRange, Boolean>>>> = Key.create("EditorActionAvailabilityHints")

/** Whether the hints of the editor say that [actionId] is available at [offset]; null when they say nothing. */
fun isActionAvailableByHint(editor: Editor, offset: Int, actionId: String): Boolean? =
  editor.getUserData(ACTION_HINTS_KEY)?.get(actionId)?.lastOrNull { (range, _) -> range.startOffset <= offset && offset <= range.endOffset }?.second

/** The same for the hints of the backend of kind [backendKind]. */
fun Editor.isActionAvailableByHint(offset: Int, actionId: String, backendKind: String): Boolean? =
  isActionAvailableByHint(this, offset, actionId)
