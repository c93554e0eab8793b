// Stand-in for the host platform's markers of where an action runs in split mode.
package com.intellij.openapi.actionSystem.remoting;

public interface ActionRemoteBehaviorSpecification {
  interface Frontend extends ActionRemoteBehaviorSpecification { }

  interface Backend extends ActionRemoteBehaviorSpecification { }
}
