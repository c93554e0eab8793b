/*
 * Combines id reporting, action overriding and frontend update traits, so implementers supply only
 * frontendActionId as their reported id.
 */
package com.jetbrains.rdclient.actions.base

import com.intellij.internal.statistic.collectors.fus.actions.persistence.ActionIdProvider
import com.intellij.openapi.actionSystem.OverridingAction

interface IBackendDelegatingActionOverride : ActionIdProvider, OverridingAction, FrontendActionUpdateTrait {
  /**
   * Id reported by [getId].
   */
  val frontendActionId: String

  /**
   * Reads the property on each call, so any change to frontendActionId shows up here.
   */
  override fun getId(): String = frontendActionId
}
