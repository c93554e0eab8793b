// Stand-in for the host platform's in-place refactoring: only the switch for balloons in headless mode.
package com.intellij.refactoring.rename.inplace;

public class InplaceRefactoring {
  private static volatile Boolean showBalloonInHeadlessMode;

  public static void setShowBalloonInHeadlessMode(Boolean value) { showBalloonInHeadlessMode = value; }
}
