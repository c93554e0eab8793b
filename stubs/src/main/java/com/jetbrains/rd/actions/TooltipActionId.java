// Stand-in for the rd platform's id of an action offered in a tooltip, with the text it shows.
package com.jetbrains.rd.actions;

public final class TooltipActionId {
  public final String myActionText;

  public TooltipActionId(String actionText) { this.myActionText = actionText; }
}
