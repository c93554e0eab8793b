// Stand-in for the host platform's intention that wraps another; unwrap gives the innermost one.
package com.intellij.codeInsight.intention;

public interface IntentionActionDelegate extends IntentionAction {
  IntentionAction getDelegate();

  static IntentionAction unwrap(IntentionAction action) {
    while (action instanceof IntentionActionDelegate delegate) action = delegate.getDelegate();
    return action;
  }
}
