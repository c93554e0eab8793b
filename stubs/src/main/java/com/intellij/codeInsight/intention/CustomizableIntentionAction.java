// Stand-in for the host platform's intention that says how its menu item looks.
package com.intellij.codeInsight.intention;

public interface CustomizableIntentionAction extends IntentionAction {
  default boolean isShowIcon() { return true; }

  default boolean isSelectable() { return true; }

  default boolean isShowSubmenu() { return true; }

  default String getTooltipText() { return null; }
}
