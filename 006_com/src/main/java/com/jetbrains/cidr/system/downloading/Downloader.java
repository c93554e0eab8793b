/*
 * Abstract source for the download cache: subclasses copy a remote file, or a folder with resolved
 * symlinks, into a local directory and return the local path, or null.
 */
package com.jetbrains.cidr.system.downloading;

import com.intellij.openapi.util.registry.Registry;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Downloader {
  protected abstract @Nullable Path downloadFile(@NotNull String remotePath, @NotNull String localDirectory);

  protected abstract @Nullable Path downloadFolderWithResolvedSymlinks(@NotNull String remotePath, @NotNull String localDirectory);

  static boolean isDownloadFoldersToCacheRoot() {
    return Registry.is("clion.download.folders.to.cache.root");
  }
}
