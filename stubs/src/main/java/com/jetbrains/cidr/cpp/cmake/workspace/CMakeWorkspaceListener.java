// Stand-in for the CMake engine's CMakeWorkspaceListener: told when the CMake project is (re)loaded.
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.util.messages.Topic;

public interface CMakeWorkspaceListener {
  Topic<CMakeWorkspaceListener> TOPIC = Topic.create("CMake workspace", CMakeWorkspaceListener.class);

  default void reloadingStarted() { }

  default void reloadingFinished(boolean canceled) { }

  default void generationStarted() { }

  default void generationFinished() { }

  default void filesWillBeRefreshedAfterGeneration(java.util.List<java.io.File> files) { }

  default void filesRefreshedAfterGeneration() { }

  default void afterApplyingNoLocks() { }
}
