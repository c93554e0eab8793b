package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rdclient.actions.ActionCallStrategy

/**
 * That's base class for customization of actions defined in frontend
 */
open class BackendDelegatingActionCustomization : FrontendActionUpdateTrait {
  /**
   * Null means no preference, and getStrategy then asks ActionCallPolicy.
   */
  open fun getActionCallStrategy(dataContext: DataContext, frontendActionId: String): ActionCallStrategy? {
    return null
  }

  /** @deprecated Do not use override this method, backend customization should be done in backend or in the other way*/
  @Deprecated("Do not use override this method, backend customization should be done in backend or in the other way")
  open fun executeBackend(e: AnActionEvent, frontendActionId: String) {
    // The default does the same as an action with no customization.
    backendActionPerformed(frontendActionId, e)
  }
}
