// Stand-in for the host platform's formatter ChildAttributes: the indent and alignment of a child typed at an index.
package com.intellij.formatting;

public class ChildAttributes {
  private final Indent childIndent;
  private final Alignment alignment;

  public ChildAttributes(Indent childIndent, Alignment alignment) {
    this.childIndent = childIndent;
    this.alignment = alignment;
  }

  public Indent getChildIndent() { return childIndent; }

  public Alignment getAlignment() { return alignment; }
}
