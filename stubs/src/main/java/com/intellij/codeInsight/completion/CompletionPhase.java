// Stand-in for the host platform's CompletionPhase: the stage that the completion of an editor is in.
package com.intellij.codeInsight.completion;

public abstract class CompletionPhase {
  public static final CompletionPhase NoCompletion = new CompletionPhase() { };

  /** Items are being computed. */
  public static class BgCalculation extends CompletionPhase { }

  /** Items are computed and shown. */
  public static class ItemsCalculated extends CompletionPhase { }

  /** Documents are committed before completion starts; expired when the editor changed meanwhile. */
  public static class CommittingDocuments extends CompletionPhase {
    private volatile boolean expired;

    public boolean isExpired() { return expired; }

    public void expire() { expired = true; }
  }
}
