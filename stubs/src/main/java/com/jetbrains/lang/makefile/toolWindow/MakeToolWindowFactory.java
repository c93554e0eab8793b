// Stand-in for the Makefile language plug-in's MakeToolWindowFactory: shows the Make tool window's stripe button
// unless a registered controller hides it; printed here.
package com.jetbrains.lang.makefile.toolWindow;

import com.intellij.openapi.project.Project;
import stubs.host.Host;

public final class MakeToolWindowFactory {
  private MakeToolWindowFactory() { }

  public static void updateStripeButton(Project project) {
    boolean hidden = false;
    for (MakefileToolWindowStripeController controller : Host.<MakefileToolWindowStripeController>extensions(MakefileToolWindowStripeController.EP_NAME, project)) {
      hidden |= controller.shouldHideStripeIconFor(project);
    }
    System.out.println("[host] Make tool window stripe button " + (hidden ? "hidden" : "shown"));
  }
}
