// Stand-in for the host platform's ApplicationManagerEx: the application with its write-action state.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

public final class ApplicationManagerEx {
  private ApplicationManagerEx() { }

  public static ApplicationEx getApplicationEx() {
    Application app = ApplicationManager.getApplication();
    return app instanceof ApplicationEx ex ? ex : null;
  }
}
