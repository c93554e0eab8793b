/*
 * Message bus listener for toolchain renames, given as an old-to-new name map, and for CMake
 * environment changes; both methods default to doing nothing, so subscribers override only what
 * they need.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.util.messages.Topic;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface CPPToolchainsListener {
  Topic<CPPToolchainsListener> TOPIC = new Topic<>(CPPToolchainsListener.class.getSimpleName(), CPPToolchainsListener.class);

  default void toolchainsRenamed(@NotNull Map<String, String> renamed) {
  }

  default void toolchainCMakeEnvironmentChanged(@NotNull Set<CPPToolchains.Toolchain> toolchains) {
  }
}
