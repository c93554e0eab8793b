// Stand-in for the project-model engine's project fix actions: an action offered in the project status popup.
@file:JvmName("ProjectFixActionKt")
package com.jetbrains.cidr.project.ui.popup

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

/** [this] action under the id [id], shown as [text] (its own text by default). */
fun AnAction.asProjectFixAction(id: String, text: String = templatePresentation.text ?: id): AnAction {
  val delegate = this
  return object : AnAction(text) {
    override fun actionPerformed(e: AnActionEvent) = delegate.actionPerformed(e)

    override fun toString(): String = id
  }
}
