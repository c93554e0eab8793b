// Stand-in for the protocol UI's action of a control: a button or link control performs its own action.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

/** The action that [control] performs while [lifetime] lives; null for a control that performs none. */
fun getAction(control: BeControl, lifetime: Lifetime): AnAction? {
  val perform: () -> Unit = when (control) {
    is BeButton -> control.action
    is BeLink -> control.action
    else -> return null
  }
  return object : AnAction() {
    override fun actionPerformed(e: AnActionEvent) {
      if (lifetime.isAlive) perform()
    }
  }
}
