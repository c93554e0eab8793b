/*
 * Keeps a local directory that mirrors files from a remote host and turns remote paths into local
 * ones. Construction first clears the directory if an invalidation marker is present, then creates
 * it. resolveAndCache prunes nested paths and asks the application-wide download service to fetch
 * each remaining path that the path mapper cannot translate. It then maps every original path to
 * its mapped location or its place in the cache and refreshes the IDE's view of those files.
 * Symlink resolution runs on the host and is memoised in a bounded map, with access synchronized
 * on that map.
 */
package com.jetbrains.cidr.system;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.util.PathMapper;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.SLRUMap;
import com.jetbrains.cidr.system.downloading.Downloader;
import com.jetbrains.cidr.system.downloading.RemoteFSCacheDownloadService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class RemoteFSCache {
  @NotNull private final File myCacheDirectory;
  @NotNull private final PathMapper myPathMapper;
  @NotNull private final Downloader myDownloader;
  @NotNull private final HostMachine myHost;
  @NotNull private final PathMappingSettings myCacheMapper;
  /**
   * Name of the marker file, resolved inside the cache directory; its presence makes the next
   * construction discard the cache.
   */
  @NotNull private static final String INVALIDATED_MARKER;
  /**
   * Appended to the cache directory's own name to form the sibling directory that the invalidated
   * cache is moved to before deletion.
   */
  private static final String INVALIDATED_POSTFIX;

  @NotNull private final RemoteFSCacheDownloadService myDownloadService;
  /**
   * Maps a path as given to toCanonicalPathAndResolveSymlink to its resolved form; all reads and
   * writes synchronize on this map.
   */
  @NotNull private final SLRUMap<@NotNull String, @NotNull String> mySymlinkCache;

  public RemoteFSCache(@NotNull File directory,
                       @NotNull PathMapper mapper,
                       @NotNull Downloader downloader,
                       @NotNull HostMachine host) {
    myDownloadService = ApplicationManager.getApplication().getService(RemoteFSCacheDownloadService.class);
    mySymlinkCache = new SLRUMap<>(10_000, 10_000);
    myCacheDirectory = directory;
    myPathMapper = mapper;
    myDownloader = downloader;
    myHost = host;
    // Maps the cache root to "/", so a cached file such as <cache>/usr/include/stdio.h corresponds
    // to the host path /usr/include/stdio.h.
    myCacheMapper = new PathMappingSettings(Collections.singletonList(new PathMappingSettings.PathMapping(myCacheDirectory.getAbsolutePath(), "/")));
    // Must run before createDirectory: a moved or deleted invalidated cache is then recreated
    // empty.
    handlePossibleCacheInvalidation();
    FileUtil.createDirectory(myCacheDirectory);
  }

  /**
   * Cache invalidation is performed from the outside and is marked by .clion.cache.invalidated file in the cache directory.
   * If the marker exists, the cache dir is renamed to cache dir + ".nonvalid" and deleted asynchronously;
   * if the rename fails, the cache dir is deleted recursively instead. The marker is removed afterwards.
   */
  private void handlePossibleCacheInvalidation(){
    // On the dispatch thread the marker is left in place, so a later construction off that thread
    // still performs the invalidation.
    if (ApplicationManager.getApplication().isDispatchThread()){
      return;
    }
    Path cacheDirectoryPath = myCacheDirectory.toPath();
    Path invalidatedMarker = cacheDirectoryPath.resolve(INVALIDATED_MARKER);
    if (Files.exists(invalidatedMarker)){
      try{
        try{
          Path invalidatedCachePath = cacheDirectoryPath.resolveSibling(cacheDirectoryPath.getFileName().toString() + INVALIDATED_POSTFIX);
          // Moving first lets the slow recursive delete run asynchronously on a directory no
          // longer at the cache path, so the fresh cache can be created at once.
          Files.move(cacheDirectoryPath, invalidatedCachePath);
          FileUtil.asyncDelete(invalidatedCachePath.toFile());
        }
        catch (IOException e){
          RemoteHostUtil.LOG.warn("Failed to move invalidated cache", e);
          try{
            FileUtilRt.deleteRecursively(cacheDirectoryPath);
          }
          catch (IOException ex){
            RemoteHostUtil.LOG.warn("Failed to delete invalidated cache, bailing out", ex);
          }
        }
      }finally{
        // Runs whether the move, the fallback delete or neither succeeded. After a successful move
        // the marker went with the directory and no longer exists here.
        if (Files.exists(invalidatedMarker)){
          try{
            Files.delete(invalidatedMarker);
          }
          catch (IOException e){
            RemoteHostUtil.LOG.warn("Failed to delete invalidation marker, bailing out", e);
          }
        }
      }
    }
  }

  PathMapper getCacheMapper() {
    return myCacheMapper;
  }

  @NotNull
  public File getCacheDirectory() {
    return myCacheDirectory;
  }

  public void invalidateCache() {
    FileUtil.asyncDelete(myCacheDirectory);
    // Clears the download service's records as well, so later requests fetch again instead of
    // trusting entries for deleted files.
    myDownloadService.invalidate();
  }

  public void markInvalidated() {
    // Only writes the marker; the actual discard happens in the constructor of a later instance.
    FileUtilRt.createIfNotExists(myCacheDirectory.toPath().resolve(INVALIDATED_MARKER).toFile());
  }

  @NotNull
  public List<String> resolveAndCache(@NotNull List<String> remotePaths) {
    final long start = System.currentTimeMillis();

    final List<String> result = optimiseAndResolveAndCache(remotePaths);

    if (RemoteHostUtil.LOG.isTraceEnabled()) {
      RemoteHostUtil.LOG.trace("RemoteHost: resolveAndCache took " +
                               StringUtil.formatDuration(System.currentTimeMillis() - start));
    }
    return result;
  }

  @NotNull
  private List<String> optimiseAndResolveAndCache(@NotNull List<String> remotePaths) {
    if (remotePaths.isEmpty()) {
      return Collections.emptyList();
    }

    // Only top-level paths are fetched, e.g. /usr/include and /usr/include/c++ reduce to
    // /usr/include, whose download covers the nested one.
    final List<String> paths = SystemUtil.removeRedundant(remotePaths);

    for (String path : paths) {
      resolveAndCache(path);
    }

    // convert to local paths;
    // some paths might not have been downloaded because they are available locally
    final List<String> result = new ArrayList<>(remotePaths.size());

    // Iterates the original list, not the pruned one, so the result has one entry per input in the
    // same order, duplicates included.
    for (String remotePath : remotePaths) {
      String localPath;
      // Paths the mapper can translate are assumed available locally and were never downloaded;
      // all others live under the cache directory.
      if (myPathMapper.canReplaceRemote(remotePath)) {
        localPath = myPathMapper.convertToLocal(remotePath);
      }
      else {
        localPath = String.valueOf(RemoteFSCacheDownloadService.toLocalPath(remotePath, myCacheDirectory));
      }
      result.add(localPath);
    }

    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      // Refreshing makes the IDE's virtual file system notice the newly downloaded files.
      LocalFileSystem.getInstance().refreshIoFiles(ContainerUtil.map(result, (path) -> new File(path)));
    }
    return result;
  }

  private void resolveAndCache(@NotNull @NlsSafe String remotePath) {
    {
      final Optional<Path> cachedPath = myDownloadService.get(myHost, remotePath);
      // A non-null answer from the download service means it already knows this path, so nothing
      // is fetched.
      if (cachedPath != null) return;
    }

    if (myPathMapper.canReplaceRemote(remotePath)) return;

    myDownloadService.download(remotePath, myHost, myDownloader, myCacheDirectory);
  }

  @NotNull
  public String @NotNull [] toCanonicalPathAndResolveSymlink(final @NotNull List<@NonNls String> paths) {
    final String[] result = new String[paths.size()];

    // Remembers each cache miss by its index; insertion order keeps the values in the same order
    // as the batch sent to the host.
    final LinkedHashMap<Integer, String> nonResolvedPaths = new LinkedHashMap<>();
    synchronized (mySymlinkCache) {
      for (int i = 0; i < paths.size(); i++) {
        final String path = paths.get(i);
        final String cachedPath = mySymlinkCache.get(path);
        if (cachedPath != null) {
          result[i] = cachedPath;
        }
        else {
          nonResolvedPaths.put(i, path);
        }
      }
    }

    if (nonResolvedPaths.isEmpty()) {
      return result;
    }

    // Misses are converted to host paths and resolved in one batch, outside the lock. Two callers
    // missing the same path may both resolve it; the later put wins.
    final String[] resolvedPaths = RemoteHostUtil.resolveSymlink(myHost, ContainerUtil.map(nonResolvedPaths.values(), (e) -> myPathMapper.convertToRemote(e)));
    int i = 0;
    final Set<Map.Entry<Integer, String>> entries = nonResolvedPaths.entrySet();
    // The matching below relies on the host returning exactly one resolved path per input, in
    // input order.
    assert resolvedPaths.length == entries.size();
    for (Map.Entry<Integer, String> entry : entries) {
      final int idx = entry.getKey();
      final String unresolvedPath = entry.getValue();
      final String resolvedPath = resolvedPaths[i];
      result[idx] = resolvedPath;

      // Keyed by the path as the caller passed it, so the same input hits the cache next time.
      synchronized (mySymlinkCache) { mySymlinkCache.put(unresolvedPath, resolvedPath); }
      i++;
    }
    return result;
  }

  static {
    INVALIDATED_MARKER = new String(".clion.cache.invalidated");
    INVALIDATED_POSTFIX = new String(".nonvalid");
  }
}
