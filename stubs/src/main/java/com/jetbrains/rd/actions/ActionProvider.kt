// Stand-in for the rd client's providers of actions for backend action ids, asked in their registration order.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionRegistrationModel

interface ActionProvider {
  fun getAction(backendActionId: String, actionEvent: AnActionEvent?): AnAction?
  fun getAction(model: ActionRegistrationModel): AnAction?
  fun getId(action: AnAction): String?

  companion object {
    val EP_NAME: ExtensionPointName<ActionProvider> = ExtensionPointName.create("com.intellij.rdclient.actionProvider")

    /** Separates the id of an action made at run time from its counter. */
    private const val DYNAMIC_MARK = "#dynamic#"

    fun isDynamicId(actionId: String): Boolean = actionId.contains(DYNAMIC_MARK)

    fun getId(action: AnAction): String? = EP_NAME.extensionList.firstNotNullOfOrNull { it.getId(action) }

    /** The id of [action] as the client of [session] knows it; one client runs here, so as [getId]. */
    fun getId(action: AnAction, session: com.intellij.openapi.client.ClientAppSession?): String? = getId(action)

    fun getAction(model: ActionRegistrationModel): AnAction? = EP_NAME.extensionList.firstNotNullOfOrNull { it.getAction(model) }

    fun getAction(backendActionId: String, actionEvent: AnActionEvent? = null): AnAction? =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.getAction(backendActionId, actionEvent) }

    /** The backend id of [action] without the customization suffix. */
    fun extractNonCustomizedId(action: AnAction): String? = getId(action)?.let { extractNonCustomizedId(it) }

    /** [actionId] without the customization suffix. */
    fun extractNonCustomizedId(actionId: String): String = actionId.substringBefore(DYNAMIC_MARK)
  }
}
