// Stand-in for the host platform's focus manager of a project: runs work once the focus has settled.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.project.Project;
import javax.swing.SwingUtilities;

public class FocusManagerImpl {
  private static final FocusManagerImpl INSTANCE = new FocusManagerImpl();

  public static FocusManagerImpl getInstance(Project project) { return INSTANCE; }

  /** Runs [runnable] on the event thread after the events queued now, by which time the focus has settled. */
  public void doWhenFocusSettlesDown(Runnable runnable) { SwingUtilities.invokeLater(runnable); }
}
