// Stand-in for the host platform's licensing facade: no licence is held here, so there is no facade instance.
package com.intellij.ui;

public final class LicensingFacade {
  private LicensingFacade() { }

  public static LicensingFacade getInstance() { return null; }
}
