// Stand-in for the host platform's ApplicationEx: the application with its write-action state and its exit.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.Application;

public interface ApplicationEx extends Application {
  boolean isWriteActionPending();

  /** Ends the program; the stand-in asks no one, so [force], [exitConfirmed] and [restart] change nothing. */
  default void exit(boolean force, boolean exitConfirmed, boolean restart) {
    System.out.println("[host] exit requested");
    System.exit(0);
  }
}
