// Stand-in for the Makefile language plug-in's MakefileToolWindowStripeController: a registered part that may hide
// the Make tool window's stripe button for a project.
package com.jetbrains.lang.makefile.toolWindow;

import com.intellij.openapi.project.Project;

public interface MakefileToolWindowStripeController {
  String EP_NAME = "com.intellij.makefile.toolWindowStripeController";

  boolean shouldHideStripeIconFor(Project project);
}
