/*
 * Remembers, per host id and remote path, where a remote file or folder was downloaded, so each
 * pair is fetched at most once until invalidate. A download first reuses an existing file at the
 * path computed by toLocalPath and only otherwise calls the given Downloader.
 */
package com.jetbrains.cidr.system.downloading;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.system.RemoteHostUtil;
import com.jetbrains.cidr.system.RemoteUtil;
import com.jetbrains.cidr.system.SystemUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service
public final class RemoteFSCacheDownloadService {
  /**
   * An empty Optional records a failed download; that key is not tried again until invalidate
   * clears the map.
   */
  private final @NotNull ConcurrentMap<Pair<@NotNull String, @NotNull String>, Optional<Path>> myDownloadCache =
    new ConcurrentHashMap<>();

  public void download(@NlsSafe @NotNull String path,
                       @NotNull HostMachine host,
                       @NotNull Downloader downloader,
                       @NotNull File directory) {
    // computeIfAbsent runs this function at most once per key. Later calls return at once, even
    // when the first attempt failed.
    myDownloadCache.computeIfAbsent(Pair.pair(host.getHostId(), path), key -> {
      Path possibleDestination = toLocalPath(path, directory);
      // A file already present at the mapped location is reused without contacting the host, and
      // its contents are not compared with the remote copy.
      if (Files.exists(possibleDestination)) {
        return Optional.of(possibleDestination);
      }
      // The folder method is used only when the registry flag is on and the remote path is a
      // directory; in every other case downloadFile is used.
      Path result = Downloader.isDownloadFoldersToCacheRoot() && SystemUtil.isDirectory(host, key.second) ?
                    downloader.downloadFolderWithResolvedSymlinks(key.second, directory.getAbsolutePath())
                    : downloader.downloadFile(key.second, directory.getAbsolutePath());
      if (result == null) {
        RemoteHostUtil.LOG.warn("Failed to download '" + key + "'");
        return Optional.empty();
      }
      // make sure the downloaded path exists locally
      FileUtil.createIfDoesntExist(result.toFile());
      return Optional.of(result);
    });
  }

  /**
   * Returns null if the pair was never requested or is still being computed, an empty Optional if
   * the download failed, and the local path otherwise.
   */
  public @Nullable Optional<Path> get(@NotNull HostMachine host, @NlsSafe @NotNull String path) {
    return myDownloadCache.get(Pair.pair(host.getHostId(), path));
  }

  /**
   * Clears entries for all hosts, so the next download checks the disk again and may fetch again.
   */
  public void invalidate() {
    myDownloadCache.clear();
  }

  /**
   * Joins the cache directory with the name suggested for the remote path. download uses it to
   * find an existing local copy.
   */
  public static @NotNull Path toLocalPath(@NotNull String remotePath, @NotNull File cacheDirectory) {
    return Path.of(FileUtil.join(cacheDirectory.getAbsolutePath(), RemoteUtil.suggestLocalPathName(remotePath)));
  }
}
