// Stand-in for the host platform's IdeEventQueue: the Swing event queue with its postprocessors.
package com.intellij.ide;

import com.intellij.openapi.Disposable;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.util.function.Predicate;

public class IdeEventQueue {
  private static final IdeEventQueue INSTANCE = new IdeEventQueue();

  public static IdeEventQueue getInstance() { return INSTANCE; }

  /** Runs the events queued so far when called on the event thread. */
  public void flushQueue() {
    if (!EventQueue.isDispatchThread()) return;
    try { EventQueue.invokeAndWait(() -> { }); }
    catch (Exception ignored) { }
  }

  /** Dispatches [event] to its source component. */
  public void dispatchEvent(AWTEvent event) {
    if (event.getSource() instanceof java.awt.Component component) component.dispatchEvent(event);
  }

  public void addPostprocessor(Predicate<AWTEvent> postprocessor, Disposable parent) { }
}
