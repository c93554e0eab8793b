// Stand-in for the host platform's markers of where an action runs in split mode.
package com.intellij.openapi.actionSystem.remoting

import com.intellij.openapi.actionSystem.AnAction

interface ActionRemoteBehaviorSpecification {
  /** The behaviour an action declares; an action that declares none runs on the frontend then the backend. */
  fun getBehavior(): ActionRemoteBehavior? = ActionRemoteBehavior.FrontendThenBackend

  interface Frontend : ActionRemoteBehaviorSpecification {
    override fun getBehavior(): ActionRemoteBehavior? = ActionRemoteBehavior.FrontendOnly
  }

  interface FrontendThenBackend : ActionRemoteBehaviorSpecification {
    override fun getBehavior(): ActionRemoteBehavior? = ActionRemoteBehavior.FrontendThenBackend
  }

  interface Backend : ActionRemoteBehaviorSpecification {
    override fun getBehavior(): ActionRemoteBehavior? = ActionRemoteBehavior.BackendOnly
  }

  companion object {
    @JvmStatic fun getActionBehavior(action: AnAction): ActionRemoteBehavior? = (action as? ActionRemoteBehaviorSpecification)?.getBehavior()

    @JvmName("actionBehaviorOf")
    fun AnAction.getActionBehavior(): ActionRemoteBehavior? = getActionBehavior(this)
  }
}
