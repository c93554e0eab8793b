// Stand-in for the host platform's CtrlMouseData: what Ctrl+hover over an editor offset shows: ranges and a hint.
package com.intellij.codeInsight.navigation;

import com.intellij.openapi.util.TextRange;
import java.util.List;

public class CtrlMouseData {
  private final List<TextRange> ranges;
  private final boolean navigatable;
  private final String hintText;

  public CtrlMouseData(List<TextRange> ranges, boolean navigatable, String hintText) {
    this.ranges = ranges;
    this.navigatable = navigatable;
    this.hintText = hintText;
  }

  public List<TextRange> getRanges() { return ranges; }
  public boolean isNavigatable() { return navigatable; }
  public String getHintText() { return hintText; }
}
