/*
 * Holds highlighter helpers: the default severity list, a deprecated severity accessor that
 * forwards to the rdclient property, and a check for whether an editor may show complex markup.
 */
package com.jetbrains.rider.daemon.util

import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.rdclient.daemon.SuggestionSeveritiesProvider
import com.jetbrains.rdclient.daemon.util.severity as rdSeverity
import kotlin.ReplaceWith

import org.jetbrains.annotations.ApiStatus

/**
 * Ordered from most to least severe, with the suggestion severity between warning and information.
 */
val RiderDefaultSeverities: ArrayList<HighlightSeverity> = arrayListOf(
    HighlightSeverity.ERROR,
    HighlightSeverity.WARNING,
    SuggestionSeveritiesProvider.SUGGESTION_SEVERITY, HighlightSeverity.INFORMATION)

@Deprecated(message = "API was moved to rdclient", replaceWith = ReplaceWith(expression = "this.severity", imports = arrayOf("com.jetbrains.rdclient.daemon.util.severity")))
@get:ApiStatus.ScheduledForRemoval
public val RangeHighlighter.severity : HighlightSeverity?
  get() = this.rdSeverity

/**
 * Needs a multi-line editor with a project whose document maps to a valid file; a one-line editor,
 * a missing project, or a missing or invalid file all return false.
 */
fun EditorImpl.canHandleComplexMarkup(): Boolean {
  if (isOneLineMode) return false //Non-code
  if (project == null) return false

  val virtualFile = FileDocumentManager.getInstance().getFile(document)
  if (virtualFile == null ||! virtualFile.isValid) return false

  return true
}
