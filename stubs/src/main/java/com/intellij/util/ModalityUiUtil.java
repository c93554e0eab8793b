// Stand-in for the host platform's ModalityUiUtil: runs UI work on the event thread, at once when already there.
package com.intellij.util;

import com.intellij.openapi.application.ModalityState;

import javax.swing.SwingUtilities;

public final class ModalityUiUtil {
  private ModalityUiUtil() { }

  public static void invokeLaterIfNeeded(ModalityState modality, Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run(); else SwingUtilities.invokeLater(runnable);
  }
}
