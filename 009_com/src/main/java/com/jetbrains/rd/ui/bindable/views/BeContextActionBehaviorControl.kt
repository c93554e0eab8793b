/*
 * Builds the Swing view for a context action behavior: the content control is rendered, and each
 * action entry that has a usable shortcut is bound to that component for as long as the entry
 * lives.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.ide.model.uiautomation.BeContextActionBehavior
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.getAction
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.util.getShortcutSet
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.actions.base.BackendActionTrait

import javax.swing.JComponent

class BeContextActionBehaviorControl : ViewBinder<BeContextActionBehavior> {
  override fun bind(viewModel: BeContextActionBehavior, lifetime: Lifetime): JComponent {
    val comp = getView(viewModel.content, lifetime)
    // Each entry gets its own lifetime, and the shortcut is registered against a disposable nested
    // in it, so removing the entry unregisters its shortcut. Entries whose shortcut or action
    // cannot be resolved are skipped.
    viewModel.actions.view(lifetime) {actionLlt, _, item ->
      val shortcutSet = getShortcutSet(item.shortcut) ?: return@view
      val innerAction = getAction(item.action as BeControl, lifetime) ?: return@view
      val action = if (innerAction is BackendActionTrait) BackendShortcutSpecificWrapper(innerAction) else ActionUtil.wrap(innerAction)
      action.registerCustomShortcutSet(shortcutSet, comp, actionLlt.createNestedDisposable())
    }

    return comp
  }
}
