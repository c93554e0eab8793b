// Stand-in for the host platform's formatter Indent: how far a block starting a line is indented from its parent.
package com.intellij.formatting;

public final class Indent {
  public enum Type { NONE, NORMAL, CONTINUATION, SPACES, LABEL, ABSOLUTE_NONE }

  private final Type type;
  private final int spaces;
  private final boolean relativeToDirectParent;
  private final boolean enforceIndentToChildren;

  private Indent(Type type, int spaces, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
    this.type = type;
    this.spaces = spaces;
    this.relativeToDirectParent = relativeToDirectParent;
    this.enforceIndentToChildren = enforceIndentToChildren;
  }

  private static final Indent NONE = new Indent(Type.NONE, 0, false, false);
  private static final Indent NORMAL = new Indent(Type.NORMAL, 0, false, false);
  private static final Indent CONTINUATION = new Indent(Type.CONTINUATION, 0, false, false);

  public static Indent getNoneIndent() { return NONE; }

  public static Indent getNormalIndent() { return NORMAL; }

  public static Indent getContinuationIndent() { return CONTINUATION; }

  public static Indent getSpaceIndent(int spaces) { return new Indent(Type.SPACES, spaces, false, false); }

  public static Indent getIndent(Type type, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
    return new Indent(type, 0, relativeToDirectParent, enforceIndentToChildren);
  }

  public Type getType() { return type; }

  public int getSpaces() { return spaces; }

  public boolean isRelativeToDirectParent() { return relativeToDirectParent; }

  public boolean isEnforceIndentToChildren() { return enforceIndentToChildren; }

  /** The indent in columns, for a given indent size and continuation indent size. */
  public int columns(int indentSize, int continuationIndentSize) {
    switch (type) {
      case NORMAL: return indentSize;
      case CONTINUATION: return continuationIndentSize;
      case SPACES: return spaces;
      default: return 0;
    }
  }
}
