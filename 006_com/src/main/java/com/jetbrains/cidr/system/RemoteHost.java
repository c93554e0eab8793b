/*
 * Represents a machine reached over SSH: processes run remotely through RemoteUtil, files are
 * reached through an SSH-backed NIO file system, and paths are translated between local and remote
 * form by a PathMapper that also looks up a RemoteFSCache. Remote files and directories are copied
 * into a local cache directory by rsync, by a tar archive, or by plain per-path download through
 * RemoteDeploymentHelper, tried in that order for directories. The cache calls back into this host
 * through the inner RemoteDownloader, so cache misses end up in the same syncToLocal logic.
 * Per-host results (temp directory, tar and pigz availability) are computed on first use and kept.
 * installDependencies uploads bundled GDB pretty printers below the remote temp directory and adds
 * a mapping for them to the underlying path settings.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.ControlFlowException;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.ssh.SshException;
import com.intellij.ssh.attach.SshAttachHost;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.nio.UnixSshFileSysProvider;
import com.intellij.util.PathMapper;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.concurrency.SynchronizedClearableLazy;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.PathKt;
import com.jetbrains.cidr.NamedPipe;
import com.jetbrains.cidr.cpp.ToolchainsBundle;
import com.jetbrains.cidr.execution.debugger.CidrDebuggerPathManager;
import com.jetbrains.cidr.system.downloading.Downloader;
import com.jetbrains.cidr.toolchains.CidrToolsUtil;
import com.jetbrains.cidr.toolchains.OSType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * The tar and temp-directory results are kept in plain fields, while the pigz result uses a
 * synchronized lazy value.
 */
public class RemoteHost implements MappedHost, AuthenticatedHost, HostMachine {
  /**
   * Either the given host id or the credentials string; used as the key for deployment sync,
   * download and upload, and inside the remote pretty-printer directory name.
   */
  @NotNull private final String myId;
  /**
   * Null only when built by the test constructor; the four-argument syncToLocal asserts it is set,
   * so downloads need an instance built from an SshConfig.
   */
  @Nullable private final SshConfig mySshConfig;
  @NotNull private final OSType myOSType;
  @NotNull private final RemoteCredentials myCredentials;
  @NotNull private final PathMapper myPathMapper;
  /**
   * Every Path returned by getPath belongs to this file system, so Files calls on those paths act
   * on the remote host.
   */
  @NotNull private final FileSystem myFS;
  /**
   * Given a RemoteDownloader, so paths it must fetch are downloaded through this host's
   * syncToLocal.
   */
  @NotNull private final RemoteFSCache myRemoteFSCache;
  private final @Nullable Project myProject;
  /**
   * Null until getTempDirectory first runs; afterwards it never changes, even when it fell back to
   * /tmp/.
   */
  private Path myTempDirectory = null;
  /**
   * Null means tar has not been checked yet; isTarAvailable fills it once.
   */
  private Boolean myIsTarAvailable = null;
  /**
   * Checked over SSH at most once until cleared, and only when a directory is downloaded as a tar
   * archive.
   */
  private final SynchronizedClearableLazy<Boolean> myIsPigzAvailable = new SynchronizedClearableLazy<>(() -> RemoteUtil.isPigzInstalled(getCredentials()));

  public RemoteHost(@Nullable String hostId,
                    @NotNull SshConfig sshConfig,
                    @NotNull OSType osType,
                    @NotNull PathMapper pathMapper,
                    @Nullable Project project,
                    @Nullable Path cacheDirectory) {
    this(hostId, sshConfig, RemoteUtil.getCredentials(sshConfig), osType, pathMapper, project, cacheDirectory);
  }

  @TestOnly
  public RemoteHost(@Nullable String hostId,
                    @NotNull RemoteCredentials credentials,
                    @NotNull OSType osType,
                    @NotNull PathMapper pathMapper,
                    @Nullable Project project) {
    // Passes no SshConfig and no cache directory, so the cache location is suggested and direct
    // downloads trip the assertion in syncToLocal.
    this(hostId, null, credentials, osType, pathMapper, project, null);
  }

  @Override
  public @NotNull RemoteCredentials getCredentials() {
    return myCredentials;
  }

  private RemoteHost(@Nullable String hostId,
                     @Nullable SshConfig sshConfig,
                     @NotNull RemoteCredentials credentials,
                     @NotNull OSType osType,
                     @NotNull PathMapper pathMapper,
                     @Nullable Project project,
                     @Nullable Path cacheDirectory) {
    // A null host id falls back to the credentials string, so the id is never null.
    myId = hostId != null ? hostId : RemoteCredentialsHolder.getCredentialsString(credentials);
    myOSType = osType;
    mySshConfig = sshConfig;
    myCredentials = credentials;

    try {
      URI stub = new URI("ssh:///");
      myFS = new UnixSshFileSysProvider(credentials).newFileSystem(stub, Collections.emptyMap());
    }
    catch (URISyntaxException | IOException e) {
      // Any failure to open the remote file system aborts construction with an unchecked
      // exception.
      throw new IllegalArgumentException(e);
    }

    // Without an explicit directory, one is suggested under the IDE system directory from the raw
    // hostId argument (which may be null) and the credentials.
    File myCacheDirectory = cacheDirectory != null
                            ? cacheDirectory.toFile()
                            : RemoteUtil.suggestRemoteCacheDirectory(PathManager.getSystemDir(), hostId, credentials).toFile();
    // The cache gets the unwrapped mapper; it must exist before the next line because the wrapping
    // mapper consults it.
    myRemoteFSCache = new RemoteFSCache(myCacheDirectory, pathMapper, new RemoteDownloader(), this);
    myPathMapper = new PathMapperWithRemoteFSCacheLookup(pathMapper, myRemoteFSCache);
    myProject = project;
  }

  @Override
  public boolean isRemote() { return true; }

  @Override
  public boolean hasRemoteFS() { return true; }

  public @NotNull OSType getOSType() { return myOSType; }

  @Override
  public @NotNull CidrProcessBuilder createProcessBuilder() {
    // Remote processes use the wrapping mapper, so their paths also go through the cache lookup.
    return RemoteUtil.createRemoteProcess(myCredentials, myPathMapper);
  }

  @Override
  public void destroyProcess(@NotNull BaseProcessHandler handler) {
    // The local handler is stopped first, then pkill -9 -f on the remote host kills any process
    // whose command line matches the handler's command line.
    handler.destroyProcess();
    GeneralCommandLine cmd = new GeneralCommandLine("pkill", "-9", "-f", handler.getCommandLine());
    try {
      // A failure of the remote kill is only logged; the local handler has already been destroyed.
      runProcess(cmd, 0);
    }
    catch (ExecutionException e) {
      RemoteHostUtil.LOG.warn("Cannot destroy remote process: " + handler.getCommandLineForLog(), e);
    }
  }

  @Override
  public void killProcessTree(@NotNull BaseProcessHandler handler) {
    if (RemoteHostUtil.LOG.isDebugEnabled()) {
      RemoteHostUtil.LOG.debug("RemoteHost: kill process tree: " + handler.getCommandLineForLog());
    }
    RemoteUtil.killProcessTree(handler);
  }

  @Override
  public @NotNull List<ProcessInfo> getProcessList() throws ExecutionException {
    // A new attach helper is built from the credentials on each call.
    return new SshAttachHost(myCredentials).getProcessList();
  }

  @Override
  public int sendSignal(int pid, @NotNull String signalName) {
    if (RemoteHostUtil.LOG.isDebugEnabled()) {
      RemoteHostUtil.LOG.debug("RemoteHost: send signal: " + signalName + " to pid: " + pid);
    }
    // Uses this host to run the signal command, so the signal reaches the remote pid.
    return CidrToolsUtil.sendUnixSignal(this, pid, signalName);
  }

  @Override
  public @NotNull Path getPath(@NotNull String first, @NotNull String... more) {
    // every segment is converted to its remote form before building the path
    var mappedMore = new String[more.length];
    for (int i = 0; i < more.length; ++i) mappedMore[i] = myPathMapper.convertToRemote(more[i]);
    return myFS.getPath(myPathMapper.convertToRemote(first), mappedMore);
  }

  @Override
  public String @NotNull [] toCanonicalPath(@NotNull List<@NonNls String> paths, final boolean resolveSymlink) {
    // The resolveSymlink flag is not consulted; the cache call resolves symlinks for every path.
    return myRemoteFSCache.toCanonicalPathAndResolveSymlink(paths);
  }

  @Override
  public @NotNull PathMapper getPathMapper() { return myPathMapper; }

  @Override
  public @NotNull Path getTempDirectory() {
    if (myTempDirectory == null) {
      try {
        // The name is generated on the remote host; its parent becomes the temp directory, e.g. a
        // name "/tmp/abc" gives "/tmp".
        String fullTempFileName = CidrToolsUtil.generateTempFileName(this);
        myTempDirectory = getPath(fullTempFileName).getParent();
      }
      catch (ExecutionException e) {
        RemoteHostUtil.LOG.warn("Cannot get temp file name", e);
        myTempDirectory = getPath("/tmp/");
      }
      catch (ProcessCanceledException ce) {
        throw ce;
      }
      catch (Exception e) {
        // Other control-flow exceptions are also rethrown, leaving the field null so a later call
        // tries again.
        if (e instanceof ControlFlowException) {
          throw e;
        }
        RemoteHostUtil.LOG.warn("Cannot get temp file name", e);
        myTempDirectory = getPath("/tmp/");
      }
    }
    return myTempDirectory;
  }

  @Override
  public @NotNull Path createTempDirectory(@NotNull String prefix, @Nullable String suffix)
    throws IOException {
    // Files.createTempDirectory takes only a prefix, so the suffix is appended to it; e.g. prefix
    // "build" and suffix "_x" give a name starting with "build_x", and a null suffix adds nothing.
    prefix += StringUtil.notNullize(suffix);
    // The directory is created on the remote host because the temp directory path belongs to the
    // SSH file system.
    return Files.createTempDirectory(getTempDirectory(), prefix);
  }

  public @NotNull NamedPipe openNamedPipe() throws ExecutionException {
    return new SshRemoteUnixPipe(this);
  }

  @Override
  public @NotNull String getHostId() { return myId; }

  @Override
  public @NotNull File resolvePath(@NotNull Path remoteFile) throws IOException {
    String remotePath = remoteFile.toString();
    // The remote path is mapped to its local form, then downloaded there if a sync is needed.
    String localPath = myPathMapper.convertToLocal(remotePath);
    return syncToLocal(remotePath, localPath, false);
  }

  @Override
  public @NotNull File resolvePath(@NotNull File localFile) throws IOException {
    String localPath = localFile.getPath();
    // The local path is mapped to its remote form, then the remote file is synced back into that
    // local path.
    String remotePath = myPathMapper.convertToRemote(localPath);
    return syncToLocal(remotePath, localPath, false);
  }

  @Override
  public @NotNull List<String> resolveAndCache(@NotNull List<String> remotePaths) {
    return myRemoteFSCache.resolveAndCache(remotePaths);
  }

  @Override
  public void invalidateCache() {
    myRemoteFSCache.invalidateCache();
  }

  @Override
  public void markCacheInvalid() {
    myRemoteFSCache.markInvalidated();
  }

  public @NotNull List<Path> findFilesWithExtension(@NotNull Path rootPath, Boolean recursive, String... extensions) throws ExecutionException {
    // A missing root returns an empty list without running find.
    if (!Files.exists(rootPath)) return Collections.emptyList();
    return doFindFilesWithExtension(rootPath, recursive, extensions);
  }

  @RequiresBackgroundThread
  public void waitForFilesSync() {
    ThreadingAssertions.assertBackgroundThread();
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    // Without the deployment service or a project there is nothing to wait for.
    if (remoteDeployment == null || myProject == null) return;
    boolean success = remoteDeployment.waitForFilesSync(myProject, getHostId());
    // A failed wait is only logged; a cancelled global progress indicator is reported as a cancel,
    // anything else as a timeout.
    if (!success) {
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      if (indicator != null && indicator.isCanceled()) {
        RemoteHostUtil.LOG.warn("Sync cancelled");
      }
      else {
        RemoteHostUtil.LOG.warn("Maximum sync timeout exceeded");
      }
    }
  }

  private List<Path> doFindFilesWithExtension(@NotNull Path rootPath, boolean recursive, @NotNull String @NotNull ... extensions)
    throws ExecutionException {
    GeneralCommandLine find = new GeneralCommandLine("find", rootPath.toString());
    boolean isFirstElement = true;
    for (String extension : extensions) {
      // Builds one find expression, e.g. ".h" and ".cpp" give "-type f -name *.h -or -type f -name
      // *.cpp"; with no extensions find lists every entry under the root.
      if (isFirstElement) isFirstElement = false; else find.addParameter("-or");
      find.addParameter("-type");
      find.addParameter("f");
      find.addParameter("-name");
      String extensionMask = "*" + extension;
      find.addParameter(extensionMask);
    }
    find.setWorkDirectory(rootPath.toString());

    ProcessOutput output = runProcess(find, 60000);
    if( !CidrToolsUtil.checkSuccess(find, output, RemoteHostUtil.LOG) ) {
      throw new ExecutionException(ToolchainsBundle.message("remote.exception.cannot.find.files.with.extensions"));
    }
    // Each output line becomes a remote Path through getPath, which maps it with convertToRemote
    // first.
    List<Path> result = ContainerUtil.mapNotNull(output.getStdoutLines(), (line) -> getPath(line));
    // find always searches the whole tree; the non-recursive case keeps only direct children, e.g.
    // root /src keeps /src/a.h but drops /src/sub/b.h.
    return recursive ? result : ContainerUtil.filter(result, (path) -> rootPath.equals(path.getParent()));
  }

  private @NotNull File syncToLocal(@NotNull String remotePath, @NotNull String localPath, boolean downloadingToRoot) throws IOException {
    // When the helper reports no sync is needed, the local path is returned without checking that
    // it exists.
    if (!RemoteDeploymentHelper.isSyncNeeded(myId, myProject, remotePath, localPath)) {
      return new File(localPath);
    }

    BasicFileAttributes attributes = PathKt.basicAttributesIfExists(getPath(remotePath));
    // A symlink is resolved once so that a link to a directory is downloaded as a directory.
    if (attributes != null && attributes.isSymbolicLink()) {
      String resolvedPath = RemoteHostUtil.resolveSymlink(this, remotePath);
      attributes = PathKt.basicAttributesIfExists(getPath(resolvedPath));
    }
    // A path whose attributes cannot be read is treated as a plain file.
    boolean isDir = attributes != null && attributes.isDirectory();
    return isDir ? syncDirToLocal(myId, myProject, remotePath, localPath, downloadingToRoot) : syncToLocal(myId, myProject, remotePath, localPath);
  }
  private @NotNull File syncDirToLocal(@NotNull String hostId, Project project, @NotNull String remotePath, @NotNull String localPath, boolean downloadingToRoot) throws IOException {
    // Preference order is rsync, then tar when installed and enabled in the registry, then plain
    // download.
    if (CidrRSyncUtil.canUseRSync(hostId)) { return CidrRSyncUtil.rsyncDirToLocal(this, remotePath, localPath, downloadingToRoot); }
    if (isTarAvailable() && Registry.is("clion.remote.compress.tar")) {
      return tarDirAndSyncToLocal(hostId, project, remotePath, localPath, downloadingToRoot);
    }
    if (downloadingToRoot) {
      //give up
      RemoteHostUtil.LOG.warn("fallback implementation does not support download to local root, please install tar or rsync on a remote host");
      // The fallback cannot fill localPath itself, so it downloads into a child named after the
      // remote path, matching what downloadFolderWithResolvedSymlinks returns.
      localPath = FileUtil.join(localPath, RemoteUtil.suggestLocalPathName(remotePath));
    }
    return syncToLocal(hostId, project, remotePath, localPath);
  }
  private boolean isTarAvailable() {
    if (myIsTarAvailable == null) myIsTarAvailable = RemoteUtil.isTarInstalled(myCredentials);
    return myIsTarAvailable;
  }
  private @NotNull File tarDirAndSyncToLocal(String hostId, Project project, @NotNull String remotePath, @NotNull String localPath, boolean downloadingToRoot) throws IOException {
    ProgressManager.checkCanceled();

    final File localDir = new File(localPath);
    String remoteArchivePath = null;
    File archive = null;
    try {
      String localArchivePath = FileUtil.createTempFile("clion_remote_archive", ".tar.gz", false).getPath();
      // The archive is built on the remote host; the returned remote path is downloaded to the
      // local temp file name.
      remoteArchivePath = TarUtil.tar(this, remotePath, RemoteUtil.isTextFilesSyncEnabled(), myIsPigzAvailable.getValue(), downloadingToRoot);
      archive = syncToLocal(hostId, project, remoteArchivePath, localArchivePath);
      // The downloaded archive is unpacked into the target directory.
      TarUtil.decompress(archive, localDir);
    } finally {
      // Both archives are deleted even when download or extraction throws; the remote one through
      // the SSH file system.
      if (archive != null) Files.delete(archive.toPath());
      if (remoteArchivePath != null) Files.delete(getPath(remoteArchivePath));
    }

    return localDir;
  }
  /**
   * A failed download is logged, not thrown, so callers may receive a File that does not exist.
   */
  private @NotNull File syncToLocal(String hostId, Project project, @NotNull String remotePath, @NotNull String localPath) {
    ProgressManager.checkCanceled();

    File result = new File(localPath);
    try {
      if (RemoteHostUtil.LOG.isDebugEnabled()) {
        RemoteHostUtil.LOG.debug("RemoteHost: download: " + remotePath + " -> " + localPath);
      }
      assert mySshConfig != null;
      RemoteDeploymentHelper.download(hostId, mySshConfig, project, remotePath, localPath);
      if (!result.exists()) RemoteHostUtil.LOG.warn("cannot download file: remote (" + remotePath + ") -> local (" + localPath + ")");
    }
    catch (IOException e) {
      RemoteHostUtil.LOG.error("cannot download file: remote (" + remotePath + ") -> local (" + localPath + ")", e);
    }
    return result;
  }

  public @NotNull File getCacheDirectory() {
    return myRemoteFSCache.getCacheDirectory();
  }

  public void installDependencies() {
    installPrettyPrinters();
  }

  private void installPrettyPrinters() {
    // Maps the bundled local pretty-printer directory to a per-host directory below the remote
    // temp directory.
    PathMappingSettings.PathMapping prettyPrinterMapping =
      new PathMappingSettings.PathMapping(CidrDebuggerPathManager.getBundledGDBSTLPrettyPrinters().getAbsolutePath(),
                                          getRemoteGDBSTLPrettyPrinters().toString());
    String localPath = prettyPrinterMapping.getLocalRoot();
    String remotePath = prettyPrinterMapping.getRemoteRoot();
    try {
      if (myProject != null) {
        // Uploads only when a project is known and at least one bundled file is missing remotely.
        if (!prettyPrinterFilesExist(prettyPrinterMapping)) {
          RemoteDeploymentHelper.upload(getHostId(), myProject, localPath, remotePath);
        }
      }
      // The mapping is added even when the upload was skipped, but not when the upload threw.
      addPathMapping(myPathMapper, prettyPrinterMapping);
    }
    catch (IOException e) {
      RemoteHostUtil.LOG.warn("Uploading of `" + localPath + "` was failed", e);
    }
  }

  public Path getRemoteGDBSTLPrettyPrinters() {
    // E.g. host id "user@host:22" gives
    // "<temp>/user@host_22/.clion.resources/pretty_printers/gdb".
    return getTempDirectory()
      .resolve(getHostId().replace(":", "_").replace(".", "_").replace("/", "_"))
      .resolve(".clion.resources").resolve("pretty_printers/gdb");
  }

  private boolean prettyPrinterFilesExist(@NotNull PathMappingSettings.PathMapping prettyPrinterMapping) {
    try {
      List<File> localPrettyPrinterFiles = FileUtil.fileTraverser(new File(prettyPrinterMapping.getLocalRoot())).filter(File::isFile).toList();
      List<String> remotePrettyPrinterPaths = ContainerUtil.map(localPrettyPrinterFiles,
                                                                (file) -> prettyPrinterMapping.mapToRemote(file.getAbsolutePath()));
      // Joins one "test -e" per file with "&&", so the shell exits 0 only if all files exist; with
      // no local files the command is empty and also exits 0.
      String tests = remotePrettyPrinterPaths.stream().map(it -> "test -e \"" + it + "\"").collect(Collectors.joining(" && "));
      GeneralCommandLine command = new GeneralCommandLine("sh", "-c", tests);
      ProcessOutput output = RemoteUtil.runRemoteProcess(command, myCredentials, CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT);
      return output.getExitCode() == 0;
    }
    catch (ExecutionException e) {
      RemoteHostUtil.LOG.warn("Failed to check if file exists: " + prettyPrinterMapping.getRemoteRoot(), e);
      return false;
    }
  }

  private static void addPathMapping(@NotNull PathMapper pathMapper,
                                     @NotNull PathMappingSettings.PathMapping pathMapping) {
    // Unwraps the cache-lookup wrapper and then a PathMapperWrapper to reach the settings object
    // that holds the mapping list.
    if (pathMapper instanceof PathMapperWithRemoteFSCacheLookup) {
      pathMapper = ((PathMapperWithRemoteFSCacheLookup)pathMapper).getDelegateMapper();
    }
    if (pathMapper instanceof PathMapperWrapper) {
      pathMapper = ((PathMapperWrapper)pathMapper).getOriginal();
    }
    if (pathMapper instanceof PathMappingSettings) {
      List<PathMappingSettings.PathMapping> original = ((PathMappingSettings)pathMapper).getPathMappings();
      // The list is copied, extended only if no equal mapping is present, and set back as a whole.
      ArrayList<PathMappingSettings.PathMapping> mappings = new ArrayList<>(original);
      if (!mappings.contains(pathMapping)) mappings.add(pathMapping);
      ((PathMappingSettings)pathMapper).setPathMappings(mappings);
    }
    else {
      RemoteHostUtil.LOG.warn("Cannot add path mapping " + pathMapping);
    }
  }
  private class RemoteDownloader extends Downloader {
    @Override
    public Path downloadFile(@NotNull String remotePath, @NotNull String localRoot) {
      // Each file is placed in a child of the cache root named after its remote path.
      localRoot = FileUtil.join(localRoot, RemoteUtil.suggestLocalPathName(remotePath));
      if (RemoteHostUtil.LOG.isDebugEnabled()) {
        RemoteHostUtil.LOG.debug("RemoteHost: resolve and cache: " + remotePath + " -> " + localRoot);
      }
      try {
        File result = syncToLocal(remotePath, localRoot, false);
        return result.toPath();
      }
      catch (IOException e) {
        RemoteHostUtil.LOG.error("Download failed: " + remotePath, e);
      }
      // Null tells the cache the download failed.
      return null;
    }

    @Override
    public Path downloadFolderWithResolvedSymlinks(@NotNull String remotePath, @NotNull String localRoot) {
      if (RemoteHostUtil.LOG.isDebugEnabled()) {
        RemoteHostUtil.LOG.debug("RemoteHost: downloadToLocalRoot: " + remotePath + " -> " + localRoot);
      }
      try {
        syncToLocal(remotePath, localRoot, true);
        // The folder lands in a child of localRoot named after the remote path (the fallback download
        // already returns that child), so that child is returned.
        return Path.of(localRoot, RemoteUtil.suggestLocalPathName(remotePath));
      }
      catch (IOException e) {
        RemoteHostUtil.LOG.error("Download failed: " + remotePath, e);
      }
      return null;
    }
  }

  private static class SshRemoteUnixPipe extends RemoteUnixPipe {
    private SshRemoteUnixPipe(@NotNull HostMachine host) throws ExecutionException {
      super(host);
    }

    @Override
    public @NotNull OutputStream getOutputStream() throws IOException {
      try {
        // SSH errors from the pipe stream are rethrown as IOException to match the method's
        // declared exception.
        return super.getOutputStream();
      }
      catch (SshException e) {
        throw new IOException(e);
      }
    }
  }
}
