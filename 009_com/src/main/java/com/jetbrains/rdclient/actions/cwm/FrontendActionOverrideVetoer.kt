package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.extensions.ExtensionPointName

/** Keeps a frontend action from being replaced by the backend action of the same id. */
interface FrontendActionOverrideVetoer {
  fun disallowActionOverride(actionId: String): Boolean

  companion object {
    val EP_NAME: ExtensionPointName<FrontendActionOverrideVetoer> = ExtensionPointName.create("com.intellij.rdclient.actionOverrideVetoer")

    fun disallowActionOverride(actionId: String): Boolean = EP_NAME.extensionList.any { it.disallowActionOverride(actionId) }
  }
}
