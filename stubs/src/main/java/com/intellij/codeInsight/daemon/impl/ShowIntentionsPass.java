// Stand-in for the host platform's ShowIntentionsPass: only its IntentionsInfo, the intentions found at a caret.
package com.intellij.codeInsight.daemon.impl;

public class ShowIntentionsPass {
  public static class IntentionsInfo {
  }
}
