// Stand-in for the host platform's BuildProgress: reports one build (its start, output, messages and end) to the
// Build view.
package com.intellij.build.progress;

import com.intellij.build.events.MessageEvent;
import com.intellij.build.issue.BuildIssue;
import com.intellij.pom.Navigatable;

public interface BuildProgress<T extends BuildProgressDescriptor> {
  BuildProgress<T> start(T descriptor);

  BuildProgress<T> output(String text, boolean stdOut);

  BuildProgress<T> message(String title, String message, MessageEvent.Kind kind, Navigatable navigatable);

  BuildProgress<T> buildIssue(BuildIssue issue, MessageEvent.Kind kind);

  BuildProgress<T> finish();

  BuildProgress<T> fail();

  BuildProgress<T> cancel();
}
