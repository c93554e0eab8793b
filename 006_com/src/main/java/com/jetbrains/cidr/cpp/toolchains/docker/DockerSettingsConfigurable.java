/*
 * Docker settings editor that also reports, on the event dispatch thread, a supplier of the image
 * architecture and whether an SSH server is selected.
 */
package com.jetbrains.cidr.cpp.toolchains.docker;

import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.jetbrains.cidr.toolchains.SettingsConfigurable;
import com.jetbrains.cidr.toolchains.SettingsHandler;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public interface DockerSettingsConfigurable extends SettingsConfigurable<SettingsHandler> {
  @RequiresEdt
  @Nullable Supplier<String> getImageArchSupplier();

  @RequiresEdt
  boolean isSshServerSelected();
}
