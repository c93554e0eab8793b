@file:JvmName("HelpComponentKt")

package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import javax.swing.JEditorPane

internal const val UTILITY_LRU_DEPTH = 10

internal val GDBSERVERS_PERSISTENCE_KEY = HelpComponent::class.qualifiedName + "#gdbservers"

/**
 * Escapes "&" first so the later "&lt;" isn't escaped again. A line starting with an option
 * becomes a link to it, e.g. "  --once x" → "  <a href="--once">--once</a> x". Lines ending in "-"
 * are left as they are.
 */
fun helpToHtml(text: String): String {
  var s = text.replace("&", "&amp;").replace("<", "&lt;")
  s = s.lines().joinToString("\n") { it.replace("^(\\s*)(-[^\\s,=]+=?)(.*)(?<!-)$".toRegex(), "$1<a href=\"$2\">$2</a>$3") }
  return "<html><body><pre>$s</pre></body></html>"
}

/**
 * Also true when the context has no JEditorPane.
 */
internal fun AnActionEvent.isTextSelected() =
  (getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as? JEditorPane)?.let { it.selectionStart != it.selectionEnd } ?: true
