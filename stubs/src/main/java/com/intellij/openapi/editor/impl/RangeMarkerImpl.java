// Stand-in for the host platform's RangeMarkerImpl: the base of range markers and highlighters, with whether the
// range sticks to the text inserted at its end.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.util.UserDataHolderBase;

public abstract class RangeMarkerImpl extends UserDataHolderBase implements RangeMarker {
  private volatile boolean stickingToRight;

  public boolean getStickingToRight() { return stickingToRight; }

  public void setStickingToRight(boolean value) { stickingToRight = value; }
}
