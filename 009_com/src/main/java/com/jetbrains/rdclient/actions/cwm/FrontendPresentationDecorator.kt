/*
 * Extension point that lets plugins adjust an action event for a given backend action id; the
 * companion passes each call to every registered decorator.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName

interface FrontendPresentationDecorator {
  fun decorate(backendActionId: String, action: AnAction?, event : AnActionEvent)

  companion object {
    private val EP = ExtensionPointName.create<FrontendPresentationDecorator>("com.intellij.rdclient.presentationDecorator")

    fun decorate(backendActionId: String, action: AnAction?, event : AnActionEvent) {
      // forEachExtensionSafe keeps one failing decorator from stopping the ones after it.
      EP.forEachExtensionSafe { decorator -> decorator.decorate(backendActionId, action, event) }
    }
  }
}
