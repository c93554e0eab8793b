// Stand-in for the host platform's BuildViewManager: the Build tool window's view of builds, whose events it prints.
package com.intellij.build;

import com.intellij.build.events.MessageEvent;
import com.intellij.build.events.impl.BuildIssueEventImpl;
import com.intellij.build.events.impl.FailureResultImpl;
import com.intellij.build.events.impl.FinishBuildEventImpl;
import com.intellij.build.events.impl.MessageEventImpl;
import com.intellij.build.events.impl.SkippedResultImpl;
import com.intellij.build.events.impl.StartBuildEventImpl;
import com.intellij.build.events.impl.SuccessResultImpl;
import com.intellij.build.issue.BuildIssue;
import com.intellij.build.progress.BuildProgress;
import com.intellij.build.progress.BuildProgressDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

public class BuildViewManager extends AbstractViewManager {
  public BuildViewManager(Project project) { super(project); }

  @Override public String getViewName() { return "Build"; }

  public static BuildViewManager getInstance(Project project) { return project.getService(BuildViewManager.class); }

  /** A progress that reports one build to [project]'s Build view. */
  public static BuildProgress<BuildProgressDescriptor> createBuildProgress(Project project) {
    BuildViewManager view = getInstance(project);
    return new BuildProgress<>() {
      private Object myId;

      @Override public BuildProgress<BuildProgressDescriptor> start(BuildProgressDescriptor descriptor) {
        myId = descriptor.getBuildDescriptor().getId();
        view.onEvent(myId, new StartBuildEventImpl(descriptor.getBuildDescriptor(), descriptor.getTitle()));
        return this;
      }

      @Override public BuildProgress<BuildProgressDescriptor> output(String text, boolean stdOut) {
        System.out.print(text);
        return this;
      }

      @Override public BuildProgress<BuildProgressDescriptor> message(String title, String message, MessageEvent.Kind kind,
                                                                      Navigatable navigatable) {
        view.onEvent(myId, new MessageEventImpl(myId, kind, null, kind + ": " + title + (message.isEmpty() ? "" : ": " + message), message));
        return this;
      }

      @Override public BuildProgress<BuildProgressDescriptor> buildIssue(BuildIssue issue, MessageEvent.Kind kind) {
        view.onEvent(myId, new BuildIssueEventImpl(myId, issue, kind));
        return this;
      }

      @Override public BuildProgress<BuildProgressDescriptor> finish() { return end("finished", new SuccessResultImpl()); }

      @Override public BuildProgress<BuildProgressDescriptor> fail() { return end("failed", new FailureResultImpl(null, null)); }

      @Override public BuildProgress<BuildProgressDescriptor> cancel() { return end("cancelled", new SkippedResultImpl()); }

      private BuildProgress<BuildProgressDescriptor> end(String message, com.intellij.build.events.EventResult result) {
        view.onEvent(myId, new FinishBuildEventImpl(myId, null, System.currentTimeMillis(), message, result));
        return this;
      }
    };
  }
}
