// Stand-in for the host copyright plug-in's LanguageOptions: how a file type writes its notice (one block comment, or
// line comments) and the override value its provider sets, kept as set.
package com.maddyhome.idea.copyright.options;

public class LanguageOptions {
  private boolean block = true;
  private boolean prefixLines = true;
  private int fileTypeOverride;

  public boolean isBlock() { return block; }

  public void setBlock(boolean block) { this.block = block; }

  public boolean isPrefixLines() { return prefixLines; }

  public void setPrefixLines(boolean prefixLines) { this.prefixLines = prefixLines; }

  public int getFileTypeOverride() { return fileTypeOverride; }

  public void setFileTypeOverride(int fileTypeOverride) { this.fileTypeOverride = fileTypeOverride; }
}
