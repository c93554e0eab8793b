// Stand-in for the host platform's ActionUtil: performs actions and holds presentation keys of the action system.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.AnActionWrapper;
import com.intellij.openapi.util.Key;

import java.util.List;

public final class ActionUtil {
  public static final Key<List<AnAction>> INLINE_ACTIONS = Key.create("INLINE_ACTIONS");
  public static final Key<Object> COMPONENT_PROVIDER = Key.create("COMPONENT_PROVIDER");

  private ActionUtil() { }

  /** Updates [action] on [event], and performs it when it stays enabled. */
  public static void performActionDumbAwareWithCallbacks(AnAction action, AnActionEvent event) {
    action.update(event);
    if (event.getPresentation().isEnabled()) action.actionPerformed(event);
  }

  public static AnAction wrap(AnAction action) { return new AnActionWrapper(action); }

  /** The innermost action of a chain of wrappers. */
  public static AnAction getDelegateChainRootAction(AnAction action) {
    while (action instanceof AnActionWrapper wrapper) action = wrapper.getDelegate();
    return action;
  }
}
