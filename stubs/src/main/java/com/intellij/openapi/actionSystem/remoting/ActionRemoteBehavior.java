// Stand-in for the host platform's ActionRemoteBehavior: where an action runs when a frontend and a backend share it.
package com.intellij.openapi.actionSystem.remoting;

public enum ActionRemoteBehavior {
  FrontendOnly, FrontendThenBackend, BackendThenFrontend, BackendOnly, Duplicated, Disabled
}
