// Stand-in for the remote-development backend's window service: the host shows no frames, so postponing the welcome
// frame is only reported.
package com.jetbrains.rdserver.lux.services;

import com.intellij.openapi.application.ApplicationManager;

public class LuxHostService {
  public static LuxHostService getInstance() { return ApplicationManager.getApplication().getService(LuxHostService.class); }

  public void postponeWelcomeFrameShowing() { System.out.println("[host] welcome frame postponed"); }
}
