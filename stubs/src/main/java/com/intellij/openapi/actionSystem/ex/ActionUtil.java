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

  /** Updates [action] on [event] and tells whether it is enabled; the stand-in host is never in dumb mode. */
  public static boolean lastUpdateAndCheckDumb(AnAction action, AnActionEvent event, boolean visibilityMatters) {
    action.update(event);
    return event.getPresentation().isEnabled() && (!visibilityMatters || event.getPresentation().isVisible());
  }

  /** Runs [perform], which performs [action] on [event]. */
  public static void performDumbAwareWithCallbacks(AnAction action, AnActionEvent event, Runnable perform) { perform.run(); }

  public static AnAction wrap(AnAction action) { return new AnActionWrapper(action); }

  /** The innermost action of a chain of wrappers. */
  public static AnAction getDelegateChainRootAction(AnAction action) {
    while (action instanceof AnActionWrapper wrapper) action = wrapper.getDelegate();
    return action;
  }
}
