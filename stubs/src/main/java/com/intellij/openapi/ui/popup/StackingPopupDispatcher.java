// Stand-in for the host platform's StackingPopupDispatcher: the popups open now, last shown on top.
package com.intellij.openapi.ui.popup;

import java.util.ArrayDeque;
import java.util.Deque;

public class StackingPopupDispatcher {
  private static final StackingPopupDispatcher INSTANCE = new StackingPopupDispatcher();

  private final Deque<JBPopup> popups = new ArrayDeque<>();

  public static StackingPopupDispatcher getInstance() { return INSTANCE; }

  public synchronized void onPopupShown(JBPopup popup) { popups.push(popup); }

  public synchronized void onPopupHidden(JBPopup popup) { popups.remove(popup); }

  public synchronized boolean isPopupFocused() { return !popups.isEmpty(); }
}
