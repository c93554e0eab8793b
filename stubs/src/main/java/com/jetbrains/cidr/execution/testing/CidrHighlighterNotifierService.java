// Stand-in for the C/C++ engine's CidrHighlighterNotifierService: the project service on whose topic the highlighting
// tells of each test run marker it puts in a file's gutter.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.messages.Topic;

public final class CidrHighlighterNotifierService {
  public static final Topic<LineMarkNotifier> TOPIC = new Topic<>("CidrHighlighterNotifier", LineMarkNotifier.class);

  private final Project project;

  public CidrHighlighterNotifierService(Project project) { this.project = project; }

  public static CidrHighlighterNotifierService getInstance(Project project) { return project.getService(CidrHighlighterNotifierService.class); }

  /** Tells the project's subscribers that a test marker for [url] stands at [range]. */
  public void fireLineMarkCreated(String url, TextRange range) { project.getMessageBus().syncPublisher(TOPIC).lineMarkerAdded(url, range); }

  @FunctionalInterface
  public interface LineMarkNotifier {
    void lineMarkerAdded(String url, TextRange range);
  }
}
