// Stand-in for the host platform's build-issue event: a BuildIssue shown as a build message.
package com.intellij.build.events.impl;

import com.intellij.build.issue.BuildIssue;

public class BuildIssueEventImpl extends MessageEventImpl {
  private final BuildIssue issue;

  public BuildIssueEventImpl(Object parentId, BuildIssue issue, Kind kind) {
    super(parentId, kind, null, issue.getTitle(), issue.getDescription());
    this.issue = issue;
  }

  public BuildIssue getIssue() { return issue; }
}
