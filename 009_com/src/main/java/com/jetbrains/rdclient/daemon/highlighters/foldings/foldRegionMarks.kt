package com.jetbrains.rdclient.daemon.highlighters.foldings

import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ui.bedsl.extensions.UpdateFlag

private val DOC_COMMENT_MARK: Key<Boolean> = Key.create("explicit.fold.region.doccomment.mark")

/** Set while folding state that came from the backend is applied, so that the change is not sent back. */
private val foldingStateChangeFromBackend = UpdateFlag()

fun getFoldingStateChangeFromBackend(): UpdateFlag = foldingStateChangeFromBackend

fun FoldRegion.markAsDocComment() = putUserData(DOC_COMMENT_MARK, true)

fun FoldRegion.isDocComment(): Boolean = getUserData(DOC_COMMENT_MARK) == true

/** Marks the region for "collapse/expand implementations". */
fun FoldRegion.markAsDefinition() = CollapseExpandImplementationsHandler.setDefinitionMark(this, true)

/** Marks the region for "collapse block". */
fun FoldRegion.markAsCodeBlock() = CollapseCodeBlockHandler.setCodeBlockMark(this, true)
