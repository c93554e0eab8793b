// Stand-in for the host platform's marker of an action that replaces another registered under the same id.
package com.intellij.openapi.actionSystem;

public interface OverridingAction {
}
