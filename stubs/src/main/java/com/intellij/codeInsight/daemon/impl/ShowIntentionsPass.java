// Stand-in for the host platform's ShowIntentionsPass: only its IntentionsInfo, the intentions found at a caret.
package com.intellij.codeInsight.daemon.impl;

public class ShowIntentionsPass {
  public static class IntentionsInfo {
    public final java.util.List<HighlightInfo.IntentionActionDescriptor> intentionsToShow = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final java.util.List<HighlightInfo.IntentionActionDescriptor> errorFixesToShow = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final java.util.List<HighlightInfo.IntentionActionDescriptor> inspectionFixesToShow = new java.util.concurrent.CopyOnWriteArrayList<>();
  }
}
