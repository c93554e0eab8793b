package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import javax.swing.Icon

/** How a backend hint may be handled: whether the backend answers clicks and the context menu of it. */
data class InlayProperties(val hasInteractionController: Boolean)

/** What a backend inlay hint shows and where. */
data class InlayInfo(
  val text: RichAttributedTextModel,
  val placement: Inlay.Placement,
  val relatesToPrecedingText: Boolean,
  val priority: Int,
  val icon: Icon?,
  val inlayProperties: InlayProperties,
)

/** The renderer of a backend inlay: the backend's id of it and what it shows. */
interface FrontendInlayRenderer {
  val id: Long
  val info: InlayInfo
}

private val INLAY_INFO_KEY = Key.create<InlayInfo>("FrontendInlayInfo")

/** The hint that a backend inlay highlighter stands for, or null for any other highlighter. */
fun getInlayInfo(highlighter: RangeHighlighter): InlayInfo? = highlighter.getUserData(INLAY_INFO_KEY)

fun putInlayInfo(highlighter: RangeHighlighter, info: InlayInfo?) = highlighter.putUserData(INLAY_INFO_KEY, info)

/** The inlay hints' context menu, for hints whose clicks the backend handles; others have none. */
fun getContextMenuGroup(hasInteractionController: Boolean): ActionGroup? =
  if (hasInteractionController) ActionManager.getInstance().getAction("InlayMenu") as? ActionGroup else null
