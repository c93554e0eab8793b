// Stand-in for the host platform's customizer of the registered actions (actionConfigurationCustomizer): it may
// register, replace or regroup actions once the action manager is made.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar

interface ActionConfigurationCustomizer {
  fun customize(actionManager: com.intellij.openapi.actionSystem.ActionManager) {}

  /** A customizer that works on the registrar alone, and may suspend. */
  interface LightCustomizeStrategy {
    suspend fun customize(actionRegistrar: ActionRuntimeRegistrar)
  }
}
