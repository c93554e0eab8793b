// Stand-in for the host platform's markers of where an action runs in split mode.
package com.intellij.openapi.actionSystem.remoting;

public interface ActionRemoteBehaviorSpecification {
  /** The behaviour an action declares; an action that declares none runs on the frontend then the backend. */
  default ActionRemoteBehavior getBehavior() { return ActionRemoteBehavior.FrontendThenBackend; }

  static ActionRemoteBehavior getActionBehavior(com.intellij.openapi.actionSystem.AnAction action) {
    if (action instanceof ActionRemoteBehaviorSpecification spec) return spec.getBehavior();
    return null;
  }

  interface Frontend extends ActionRemoteBehaviorSpecification { }

  interface Backend extends ActionRemoteBehaviorSpecification { }
}
