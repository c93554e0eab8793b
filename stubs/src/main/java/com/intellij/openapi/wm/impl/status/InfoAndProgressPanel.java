// Stand-in for the host platform's InfoAndProgressPanel: only the client property that marks a stand-in balloon.
package com.intellij.openapi.wm.impl.status;

public final class InfoAndProgressPanel {
  public static final String FAKE_BALLOON = "InfoAndProgressPanel.fakeBalloon";

  private InfoAndProgressPanel() { }
}
