// Stand-in for the host platform's CompletionServiceImpl: holds the current completion phase and tells the
// application's CompletionPhaseListener subscribers whether completion runs.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.completion.CompletionPhase;
import com.intellij.codeInsight.completion.CompletionPhaseListener;
import com.intellij.openapi.application.ApplicationManager;

public final class CompletionServiceImpl {
  private static volatile CompletionPhase phase = CompletionPhase.NoCompletion;

  private CompletionServiceImpl() { }

  public static CompletionPhase getCompletionPhase() { return phase; }

  public static void setCompletionPhase(CompletionPhase newPhase) {
    boolean wasRunning = phase != CompletionPhase.NoCompletion;
    phase = newPhase;
    boolean running = newPhase != CompletionPhase.NoCompletion;
    if (wasRunning != running) {
      ApplicationManager.getApplication().getMessageBus().syncPublisher(CompletionPhaseListener.TOPIC).completionPhaseChanged(running);
    }
  }

  @SafeVarargs
  public static boolean isPhase(Class<? extends CompletionPhase>... possibilities) {
    CompletionPhase current = phase;
    for (Class<? extends CompletionPhase> c : possibilities) {
      if (c.isInstance(current)) return true;
    }
    return false;
  }
}
