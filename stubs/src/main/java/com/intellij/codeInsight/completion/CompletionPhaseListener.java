// Stand-in for the host platform's CompletionPhaseListener: told when completion starts and stops running.
package com.intellij.codeInsight.completion;

import com.intellij.util.messages.Topic;

public interface CompletionPhaseListener {
  Topic<CompletionPhaseListener> TOPIC = Topic.create("completion phase", CompletionPhaseListener.class);

  void completionPhaseChanged(boolean isCompletionRunning);
}
