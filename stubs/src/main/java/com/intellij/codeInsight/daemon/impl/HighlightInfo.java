// Stand-in for the host platform's HighlightInfo: one highlighted problem of a range, with its severity and tooltip.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.annotation.ProblemGroup;
import com.intellij.openapi.editor.ex.RangeHighlighterEx;

public class HighlightInfo {
  public final HighlightInfoType type;
  public final HighlightSeverity severity;
  public final int startOffset;
  public final int endOffset;
  private final String description;
  private final boolean afterEndOfLine;
  private final boolean needsUpdateOnTyping;
  private final ProblemGroup problemGroup;
  public RangeHighlighterEx highlighter;

  public HighlightInfo(String description, HighlightInfoType type, int startOffset, int endOffset, boolean afterEndOfLine,
                       boolean needsUpdateOnTyping, ProblemGroup problemGroup) {
    this.description = description;
    this.type = type;
    this.severity = type.getSeverity(null);
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.afterEndOfLine = afterEndOfLine;
    this.needsUpdateOnTyping = needsUpdateOnTyping;
    this.problemGroup = problemGroup;
  }

  public HighlightSeverity getSeverity() { return severity; }

  public HighlightInfoType getType() { return type; }

  public int getStartOffset() { return startOffset; }

  public int getEndOffset() { return endOffset; }

  public String getDescription() { return description; }

  public String getToolTip() { return description; }

  public boolean isAfterEndOfLine() { return afterEndOfLine; }

  public boolean needUpdateOnTyping() { return needsUpdateOnTyping; }

  public ProblemGroup getProblemGroup() { return problemGroup; }

  public RangeHighlighterEx getHighlighter() { return highlighter; }

  public void setHighlighter(RangeHighlighterEx highlighter) { this.highlighter = highlighter; }

  @Override public String toString() { return "HighlightInfo(" + startOffset + "," + endOffset + ", " + severity + ", " + description + ")"; }

  /** An action offered for a highlighted range. */
  public static class IntentionActionDescriptor {
    private final com.intellij.codeInsight.intention.IntentionAction action;

    public IntentionActionDescriptor(com.intellij.codeInsight.intention.IntentionAction action) { this.action = action; }

    public com.intellij.codeInsight.intention.IntentionAction getAction() { return action; }
  }
}
