/*
 * Runs commands on a remote Unix host over SSH and probes that host for files and tools.
 * createRemoteProcess returns a CidrProcessBuilder whose build step rewrites local paths through
 * an optional PathMapper, starts an SSH exec process (inside a modal progress task when called on
 * the dispatch thread), and wraps it in one of four handler types chosen by the parameters.
 * runRemoteProcess runs such a handler to completion, and the helpers for mktemp, mkdir, test,
 * touch, which, version probes and chmod are built on it. The text-file filter runs find and grep
 * through a HostMachine and writes the resulting list to a local or remote file, optionally
 * preceded by resolved symlink targets. The remaining methods derive credentials, status values,
 * cache directory paths and local path names.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.BaseRemoteProcessHandler;
import com.intellij.remote.ColoredRemoteProcessHandler;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteProcess;
import com.intellij.ssh.ConnectionBuilder;
import com.intellij.ssh.DialogSshSudoPasswordStringProvider;
import com.intellij.ssh.RSyncUtil;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.ssh.Ssh;
import com.intellij.ssh.SshBundle;
import com.intellij.ssh.SshException;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ssh.nio.UnixSshFileSysProvider;
import com.intellij.ssh.process.CapturingSshProcessHandler;
import com.intellij.ssh.process.SshExecProcess;
import com.intellij.ssh.process.SshProcess;
import com.intellij.ssh.ui.unified.SshUiData;
import com.intellij.util.LineSeparator;
import com.intellij.util.PathMapper;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.BaseOutputReader;
import com.intellij.util.io.PathKt;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.execution.CidrRunProcessUtil;
import com.jetbrains.cidr.system.CidrProcessBuilder.Parameters;
import com.jetbrains.cidr.toolchains.CidrToolsUtil;
import com.jetbrains.cidr.toolchains.CidrToolsUtil.CommandRunner;
import com.jetbrains.cidr.toolchains.CidrToolsUtil.Status;
import com.jetbrains.cidr.toolchains.CidrToolsUtil.StatusCode;
import com.jetbrains.cidr.toolchains.OSType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.cidr.cpp.ToolchainsBundle.message;
import static com.jetbrains.cidr.system.RemoteHostUtil.LOG;
import static com.jetbrains.cidr.toolchains.CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT;
import static com.jetbrains.cidr.toolchains.CidrToolsUtil.assertUnixOnly;

/**
 * Static helpers only; the private constructor below prevents instances.
 */
public final class RemoteUtil {

  /**
   * Executable name probed by both isPigzInstalled overloads with a "--version" call.
   */
  public static final @NlsSafe String PIGZ_EXECUTABLE = "pigz";

  private RemoteUtil() {
  }

  public static boolean isFullRemoteModeAvailable() {
    return RemoteDeploymentHelper.isRemoteDeploymentServiceAvailable();
  }

  /**
   * Overload without a progress indicator, used by checkConnection, where nothing can cancel the
   * connection attempt.
   */
  private static @NotNull ConnectionBuilder createConnectionBuilder(@NotNull RemoteCredentials credentials) {
    return createConnectionBuilder(credentials, null);
  }

  /**
   * Creates a new builder on every call; callers add settings such as the connection timeout
   * themselves, as createRemoteProcess does.
   */
  public static @NotNull ConnectionBuilder createConnectionBuilder(@NotNull RemoteCredentials credentials, @Nullable ProgressIndicator indicator) {
    return RemoteCredentialsUtil.connectionBuilder(credentials, null, indicator, false);
  }

  /**
   * Milliseconds, read once when the class loads; a missing or non-numeric property falls back to
   * 3000, so -Dclion.remote.connection.timeout=10000 gives a ten-second limit.
   */
  public static final int CONNECTION_TIMEOUT = StringUtil.parseInt(System.getProperty("clion.remote.connection.timeout"), 3000);

  /**
   * Without a PathMapper, the executable, working directory and input file are sent to the remote
   * side unchanged.
   */
  public static @NotNull CidrProcessBuilder createRemoteProcess(@NotNull RemoteCredentials credentials) {
    return createRemoteProcess(credentials, null);
  }

  public static @NotNull CidrProcessBuilder createRemoteProcess(@NotNull RemoteCredentials credentials, @Nullable PathMapper pathMapper) {
    // Each build call opens its own SSH connection with the captured credentials and mapper;
    // nothing is shared between builds.
    return new CidrProcessBuilder() {
      @Override
      protected @NotNull BaseProcessHandler<?> build(@NotNull GeneralCommandLine cmd, @NotNull Parameters parameters) throws ExecutionException {
        return createRemoteProcess(cmd, credentials, parameters, pathMapper);
      }
    };
  }

  private static @NotNull BaseProcessHandler<?> createRemoteProcess(@NotNull GeneralCommandLine cmd,
                                                                    @NotNull RemoteCredentials credentials,
                                                                    @NotNull Parameters params,
                                                                    @Nullable PathMapper pathMapper) throws ExecutionException {
    // Rewrites the caller's command line in place before it is logged or sent, so after this call
    // the same object holds remote paths.
    prepare(cmd, pathMapper);

    try {
      if (LOG.isTraceEnabled()) {
        LOG.trace("Create remote process: " + cmd.getCommandLineString());
      }

      // The indicator from the parameters lets the user cancel a slow connection, and the timeout
      // bounds how long connecting may take.
      ConnectionBuilder connectionBuilder = createConnectionBuilder(credentials, params.getProgressIndicator())
        .withConnectionTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);

      // Sudo gets a dialog-backed password provider only for elevated runs; withChangeDir(true)
      // makes the remote side honour the working directory. executeOrRunTask keeps the UI thread
      // from blocking while the process starts.
      SshExecProcess process = executeOrRunTask(() -> RemoteCredentialsUtil.processBuilder(connectionBuilder, cmd)
          .withAllocatePty(params.isPty())
          .withSudo(params.isElevated() ? new DialogSshSudoPasswordStringProvider(credentials) : null)
          .withChangeDir(true)
          .start()
      );

      // The first matching flag decides the handler: terminal emulation wins over colored output,
      // colored over captured output, and with none set the plain parameterized handler is used.
      if (params.isEmulateTerminal()) {
        return new TerminalEmulatorRemoteProcessHandler(process, cmd.getCommandLineString(), cmd.getCharset());
      }
      else if (params.isColored()) {
        return new ParameterizedColoredRemoteProcessHandler(process, cmd.getCommandLineString(), cmd.getCharset(), params);
      }
      else if (params.isCapturedOutput()) {
        return new ParameterizedCapturingSshProcessHandler((SshProcess)process, cmd.getCharset(), cmd.getCommandLineString(), params);
      }
      return new ParameterizedRemoteProcessHandler<>(process, cmd.getCommandLineString(), cmd.getCharset(), params);
    }
    catch (SshException e) {
      LOG.warn(e);
      Throwable cause = e.getCause();
      if (cause != null && cause.getMessage() != null) {
        throw new ExecutionException(e.getCause());
      }

      throw new ExecutionException(e);
    }
    catch (ProcessCanceledException pce) {
      throw pce;
    }
    catch (Exception e) {
      LOG.warn(e);
      throw new ExecutionException(e);
    }
  }

  /**
   * Does nothing when no mapper is given. The working directory is normalized before mapping, so
   * /home/u/proj/./build is looked up as /home/u/proj/build. The executable path is always passed
   * through the mapper, and the input file only when one is set.
   */
  private static void prepare(@NotNull GeneralCommandLine cl, @Nullable PathMapper pathMapper) {
    if (pathMapper == null) return;
    Path wd = cl.getWorkingDirectory();
    if (wd != null) {
      cl.withWorkingDirectory(Path.of(pathMapper.convertToRemote(wd.normalize().toString())));
    }
    String exe = cl.getExePath();

    cl.setExePath(pathMapper.convertToRemote(exe));

    File inputFile = cl.getInputFile();

    if (inputFile != null) {
      cl.withInput(new File(pathMapper.convertToRemote(inputFile.getPath())));
    }
  }

  /**
   * Keeps the run parameters so output reading can be tuned per launch; HostUtilKt.readerOptions
   * combines them with the superclass defaults. The two handler classes below follow the same
   * pattern.
   */
  private static final class ParameterizedColoredRemoteProcessHandler extends ColoredRemoteProcessHandler<RemoteProcess> {

    @NotNull
    private final Parameters myParameters;

    private ParameterizedColoredRemoteProcessHandler(@NotNull RemoteProcess process,
                                                     String commandLine,
                                                     @Nullable Charset charset,
                                                     @NotNull Parameters parameters) {
      super(process, commandLine, charset);
      myParameters = parameters;
    }

    @Override
    protected @NotNull BaseOutputReader.Options readerOptions() {
      return HostUtilKt.readerOptions(myParameters, super.readerOptions());
    }
  }

  /**
   * Chosen when captured output is requested; the caller casts the exec process to SshProcess
   * before building it.
   */
  private static final class ParameterizedCapturingSshProcessHandler extends CapturingSshProcessHandler {

    @NotNull
    private final Parameters myParameters;

    private ParameterizedCapturingSshProcessHandler(@NotNull SshProcess<?> process,
                                                    @Nullable Charset charset,
                                                    @NotNull String commandLine,
                                                    @NotNull Parameters parameters) {
      super(process, charset, commandLine);
      myParameters = parameters;
    }

    @Override
    protected @NotNull BaseOutputReader.Options readerOptions() {
      return HostUtilKt.readerOptions(myParameters, super.readerOptions());
    }
  }

  /**
   * Fallback handler when none of the terminal, colored or captured flags are set.
   */
  private static final class ParameterizedRemoteProcessHandler<T extends RemoteProcess> extends BaseRemoteProcessHandler<T> {

    @NotNull
    private final Parameters myParameters;

    private ParameterizedRemoteProcessHandler(@NotNull T process,
                                              @NotNull String commandLine,
                                              @Nullable Charset charset,
                                              @NotNull Parameters parameters) {
      super(process, commandLine, charset);
      myParameters = parameters;
    }

    @Override
    protected @NotNull BaseOutputReader.Options readerOptions() {
      return HostUtilKt.readerOptions(myParameters, super.readerOptions());
    }
  }

  /**
   * Same as the overload below, without a progress indicator, so the run cannot be cancelled from
   * the UI.
   */
  public static @NotNull ProcessOutput runRemoteProcess(@NotNull GeneralCommandLine cl,
                                                        @NotNull RemoteCredentials credentials,
                                                        int timeout) throws ExecutionException {
    return runRemoteProcess(cl, credentials, null, timeout);
  }

  /**
   * Builds a handler through createRemoteProcess, so path handling and error wrapping are the
   * same, then blocks in CidrRunProcessUtil.runProcess until exit, timeout or cancellation and
   * returns the collected output.
   */
  public static @NotNull ProcessOutput runRemoteProcess(@NotNull GeneralCommandLine cl,
                                                        @NotNull RemoteCredentials credentials,
                                                        @Nullable ProgressIndicator indicator,
                                                        int timeout) throws ExecutionException {
    final BaseProcessHandler<?> handler = createRemoteProcess(credentials)
      .withProgressIndicator(indicator)
      .build(cl);

    return CidrRunProcessUtil.runProcess(handler, indicator, timeout);
  }

  /**
   * Only handlers backed by a RemoteProcess are affected; for any other process type this call
   * does nothing.
   */
  public static void killProcessTree(@NotNull BaseProcessHandler<?> handler) {
    Process process = handler.getProcess();
    if (process instanceof RemoteProcess) {
      ((RemoteProcess)process).killProcessTree();
    }
  }

  /**
   * Any exception, including a failed authentication or a connection error, is reported as false;
   * the dispatch-thread case runs under a progress task through executeOrRunTask.
   */
  public static boolean checkConnection(@NotNull RemoteCredentials credentials) {
    try {
      return executeOrRunTask(() -> createConnectionBuilder(credentials).checkCanAuthenticate(false));
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * @deprecated Use {@link #mktemp(RemoteCredentials, OS, boolean)} instead
   */
  @Deprecated(forRemoval = true, since = "2024.3")
  public static @NotNull String mktemp(@NotNull RemoteCredentials credentials, @NotNull OSType osType, boolean createDir)
    throws ExecutionException {
    return mktemp(credentials, osType.toOS(), createDir);
  }

  /**
   * Unix only. Runs mktemp, adding -d when a directory is wanted, and returns the path it prints.
   * A timeout or non-zero exit throws, as does empty output.
   */
  public static String mktemp(@NotNull RemoteCredentials credentials, @NotNull OS osType, boolean createDir)
    throws ExecutionException {
    assertUnixOnly(osType);

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteUtil: mktemp");
    }

    GeneralCommandLine cl = new GeneralCommandLine("mktemp");
    if (createDir) {
      cl.addParameter("-d");
    }

    ProcessOutput output = runRemoteProcess(cl, credentials, DEFAULT_COMMAND_TIMEOUT);
    if (output.isTimeout() || output.getExitCode() != 0) {
      throw new ExecutionException(message("remote.exception.cannot.create.temp.file.ext",
                                           output.isTimeout() ? "Timed out" : "Exit code " + output.getExitCode(),
                                           output.getExitCode()));
    }

    // Trailing newlines are trimmed; nullize turns output that is empty after trimming into null
    // so the check below can reject it.
    final String path = StringUtil.nullize(output.getStdout().trim());
    if (path == null) {
      throw new ExecutionException(message("remote.exception.cannot.create.temp.file"));
    }

    return path;
  }

  /**
   * Plain mkdir without -p, so an existing directory or a missing parent gives a non-zero exit and
   * an exception. A timeout is checked first so it gets its own message.
   */
  public static void mkdir(@NotNull RemoteCredentials credentials, @NotNull OS osType, String dirName) throws ExecutionException {
    assertUnixOnly(osType);

    GeneralCommandLine cl = new GeneralCommandLine("mkdir", dirName);
    ProcessOutput output = runRemoteProcess(cl, credentials, DEFAULT_COMMAND_TIMEOUT);
    if (output.isTimeout()) {
      throw new ExecutionException(message("remote.exception.cannot.create.dir.timed.out", output.getExitCode()));
    }
    if (output.getExitCode() != 0) {
      throw new ExecutionException(message("remote.exception.cannot.create.dir", output.getExitCode()));
    }
  }

  /**
   * Assumes a Linux host.
   */
  public static boolean fileExists(@NotNull RemoteCredentials credentials, @NotNull String path) throws ExecutionException {
    return fileExists(OSType.LINUX, credentials, path);
  }

  /**
   * @deprecated Use {@link #fileExists(OS, RemoteCredentials, String)} instead
   */
  @Deprecated(forRemoval = true, since = "2024.3")
  public static boolean fileExists(@NotNull OSType osType, @NotNull RemoteCredentials credentials, @NotNull String path)
    throws ExecutionException {
    return fileExists(osType.toOS(), credentials, path);
  }

  /**
   * Checks if a file with the specified path exists on the remote system.
   *
   * @param osType      the operating system type of the remote system.
   * @param credentials the credentials with user name and authentication method needed to connect to a remote system.
   * @param path        the path to the file to check.
   * @return {@code true} if the file exists, {@code false} otherwise.
   * @throws ExecutionException if command execution failed or the OS type is not supported.
   */
  public static boolean fileExists(@NotNull OS osType, @NotNull RemoteCredentials credentials, @NotNull String path)
    throws ExecutionException {
    assertUnixOnly(osType);

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteUtil: file exists: " + path);
    }

    // test -e exits 0 only when the path exists; every other exit code, with no separate timeout
    // check, is reported as false.
    GeneralCommandLine cl = new GeneralCommandLine("test", "-e", path);
    ProcessOutput output = runRemoteProcess(cl, credentials, DEFAULT_COMMAND_TIMEOUT);
    return output.getExitCode() == 0;
  }

  /**
   * @deprecated Use {@link #touch(OS, RemoteCredentials, String)} instead
   */
  @Deprecated(forRemoval = true, since = "2024.3")
  public static void touch(@NotNull OSType osType, @NotNull RemoteCredentials credentials, @NotNull String path) throws ExecutionException {
    touch(osType.toOS(), credentials, path);
  }

  /**
   * Unix only; a failed touch is only logged and never thrown, so callers cannot tell success from
   * failure.
   */
  public static void touch(@NotNull OS osType, @NotNull RemoteCredentials credentials, @NotNull String path) throws ExecutionException {
    assertUnixOnly(osType);

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteUtil: touch: " + path);
    }

    GeneralCommandLine cl = new GeneralCommandLine("touch", path);
    ProcessOutput output = runRemoteProcess(cl, credentials, DEFAULT_COMMAND_TIMEOUT);
    if (!output.checkSuccess(LOG)) {
      LOG.warn("Command 'touch' has been failed: " + path);
    }
  }

  /**
   * Runs which on the host through its own runProcess and uses the host's reported OS for the Unix
   * check.
   */
  public static @Nullable String resolveToExecutable(@NotNull HostMachine host, @NotNull String name) throws ExecutionException {
    return resolveToExecutable(cl -> host.runProcess(cl, DEFAULT_COMMAND_TIMEOUT), host.getOS(), name);
  }

  /**
   * Assumes a Linux host and runs which over SSH with the given credentials.
   */
  public static @Nullable String resolveToExecutable(@NotNull RemoteCredentials credentials, @NotNull String name) throws ExecutionException {
    return resolveToExecutable(cl -> runRemoteProcess(cl, credentials, DEFAULT_COMMAND_TIMEOUT), OS.Linux, name);
  }

  /**
   * Returns null when which fails, for example when the name is not on PATH, and also when it
   * succeeds with empty output; otherwise returns the trimmed stdout.
   */
  private static @Nullable String resolveToExecutable(@NotNull CommandRunner runner, @NotNull OS osType, @NotNull String name)
    throws ExecutionException {
    assertUnixOnly(osType);

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteUtil: resolve to executable: " + name);
    }

    GeneralCommandLine cl = new GeneralCommandLine("which", name);
    ProcessOutput output = runner.run(cl);
    if (!output.checkSuccess(LOG)) {
      LOG.warn("Cannot resolve '" + name + "' to executable.");
      return null;
    }

    return StringUtil.nullize(output.getStdout().trim());
  }

  /**
   * Probes with "tar --version" through the given runner.
   */
  public static boolean isTarInstalled(@NotNull CommandRunner commandRunner) {
    return isToolAvailable(commandRunner, "tar");
  }

  public static boolean isRsyncInstalled(@NotNull CommandRunner commandRunner) {
    return isToolAvailable(commandRunner, "rsync");
  }

  /**
   * Runs the probe over SSH with the given credentials and the default command timeout.
   */
  public static boolean isPigzInstalled(@NotNull RemoteCredentials credentials) {
    return isToolAvailable(cmd -> runRemoteProcess(cmd, credentials, DEFAULT_COMMAND_TIMEOUT), PIGZ_EXECUTABLE);
  }

  /**
   * Pigz stands for "parallel implementation of gzip".
   * Unlike gzip, it uses several cores during compression.
   */
  public static boolean isPigzInstalled(@NotNull CommandRunner commandRunner) {
    return isToolAvailable(commandRunner, PIGZ_EXECUTABLE);
  }

  public static boolean isTarInstalled(@NotNull RemoteCredentials credentials) {
    return isToolAvailable(cmd -> runRemoteProcess(cmd, credentials, DEFAULT_COMMAND_TIMEOUT), "tar");
  }

  /**
   * A tool counts as installed when "<tool> --version" exits successfully; the first stdout line
   * is logged at debug level. A failure to run the command at all is logged as an error and also
   * reported as false.
   */
  private static boolean isToolAvailable(@NotNull CommandRunner commandRunner, @NotNull @NonNls String tool) {
    try {
      ProcessOutput output = commandRunner.run(new GeneralCommandLine(tool, "--version"));
      if (!output.checkSuccess(LOG)) {
        LOG.info("RemoteUtil: " + tool + " not found");
        return false;
      }

      if (LOG.isDebugEnabled()) {
        LOG.debug("RemoteUtil: " + tool + " version: " + ContainerUtil.getFirstItem(output.getStdoutLines()));
      }
      return true;
    }
    catch (ExecutionException e) {
      LOG.error("Error during execution of `" + tool + "` command", e);
      return false;
    }
  }

  /**
   * Grants the owner execute permission on the uploaded file; on failure the exception text is the
   * exit code and stderr, for example "1: " followed by chmod's message.
   */
  public static void setExecutable(@NotNull RemoteCredentials credentials,
                                   @NotNull String uploadPath,
                                   @NotNull ProgressIndicator indicator) throws ExecutionException {
    GeneralCommandLine cmd = new GeneralCommandLine("chmod", "u+x", uploadPath);
    ProcessOutput output = runRemoteProcess(cmd, credentials, indicator, DEFAULT_COMMAND_TIMEOUT);
    if (!CidrToolsUtil.checkSuccess(cmd, output, LOG)) {
      throw new ExecutionException(output.getExitCode() + ": " + output.getStderr());
    }
  }

  /**
   * Used when terminal emulation is requested; it reads output with the standard PTY reader
   * options and ignores the run parameters.
   */
  private static final class TerminalEmulatorRemoteProcessHandler extends BaseRemoteProcessHandler<RemoteProcess> {

    private TerminalEmulatorRemoteProcessHandler(@NotNull RemoteProcess process, String commandLine, @Nullable Charset charset) {
      super(process, commandLine, charset);
    }

    @Override
    protected @NotNull BaseOutputReader.Options readerOptions() {
      return BaseOutputReader.Options.forTerminalPtyProcess();
    }
  }

  /**
   * Default install locations for gdb and cmake on a Linux host, as string constants.
   */
  @NlsSafe public static final String DEFAULT_GDB_PATH = "/usr/bin/gdb";
  @NlsSafe public static final String DEFAULT_CMAKE_PATH = "/usr/bin/cmake";

  /**
   * Balloon notifications shown under the "Remote Development" group.
   */
  public static final NotificationGroup NOTIFICATION_GROUP =
    NotificationGroup.balloonGroup("Remote Development", message("remote.development"));

  /**
   * Verifies the connection and the remote environment:
   * 1. The remote host can be connected to;
   * 2. RSync is installed on the remote machine, if the RSync check is enabled;
   * 3. Otherwise, tar is installed, if tar compression is enabled.
   */
  public static @NotNull Status verifyConnectionAndRemoteEnvironment(@Nullable RemoteCredentials credentials) {
    // The connection is checked first; an ERROR stops here, so the remote environment is only
    // probed on a live connection.
    Status status = verifyConnection(credentials);

    if (status.code == StatusCode.ERROR) {
      return status;
    }

    // verifyConnection returns either OK or an error, and null credentials always produce an
    // error, so past the return above the credentials are known to be non-null.
    assert status.code == StatusCode.OK && credentials != null;

    return verifyRemoteEnvironment(status, cmd -> runRemoteProcess(cmd, credentials, DEFAULT_COMMAND_TIMEOUT));
  }

  /**
   * When the rsync check is enabled, a missing rsync is an error and tar is not checked. Only when
   * that check is off and the tar compression registry key is on, a missing tar gives a warning.
   * Otherwise the connection status is returned unchanged.
   */
  static @NotNull Status verifyRemoteEnvironment(@NotNull Status connectionStatus, @NotNull CommandRunner commandRunner) {
    // Check RSync
    if (RSyncUtil.checkRsyncInstalled()) {
      if (!isRsyncInstalled(commandRunner)) {
        return CidrToolsUtil.Status.error(message("remote.status.missing.rsync"));
      }
    }
    // Check Compression
    else if (Registry.is("clion.remote.compress.tar") && !isTarInstalled(commandRunner)) {
      return new Status(StatusCode.WARNING, message("remote.status.missing.tar"));
    }

    return connectionStatus;
  }

  /**
   * Null credentials give an error without any network access; otherwise the result depends only
   * on checkConnection.
   */
  public static @NotNull Status verifyConnection(@Nullable RemoteCredentials credentials) {
    if (credentials == null) {
      return CidrToolsUtil.Status.error(message("remote.status.empty.credentials"));
    }

    boolean connected = checkConnection(credentials);
    return connected ? new Status(StatusCode.OK, message("remote.status.connected"))
                     : CidrToolsUtil.Status.error(message("remote.status.connection.problem"));
  }

  /**
   * Writes the paths of the text and symlink files in {@code workingDir} to {@code outputFile}.
   */
  public static @Nullable Path filterTextFiles(@NotNull HostMachine host,
                                               @NotNull String workingDir,
                                               @NotNull Path outputFile,
                                               final boolean useAbsolutePaths,
                                               final boolean resolveSymlinks) {
    // On success the same outputFile is returned; any IOException is logged and turned into null.
    try {
      filterTextFilesInternal(host, workingDir, outputFile, useAbsolutePaths, resolveSymlinks);
      return outputFile;
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }
  }

  public static boolean isTextFilesSyncEnabled() {
    // Registry flag that defaults to enabled.
    return Registry.is("clion.remote.sync.text.files", true);
  }

  /**
   * Registry value in milliseconds; the default of four minutes is 240000.
   */
  private static int textFilesFilterTimeout() {
    return Registry.intValue("clion.remote.filter.text.files.timeout", (int)TimeUnit.MINUTES.toMillis(4));
  }

  private static void filterTextFilesInternal(@NotNull HostMachine host,
                                              @NotNull String workingDir,
                                              @NotNull Path outputFile,
                                              boolean useAbsolutePaths,
                                              boolean resolveSymlinks) throws IOException {
    try {
      // Decides where the list is written: for a remote output file the remote shell appends to it
      // directly, while for a local one the captured stdout is written below.
      boolean isRemotePath = UnixSshFileSysProvider.isRemotePath(outputFile);

      // Symlink lines are written first only when the caller asks for them and the registry flag
      // is on; this flag also selects append mode for the local write later.
      boolean symlinksWritten = resolveSymlinks && Registry.is("clion.resolve.symlinks.before.download");
      if (symlinksWritten) {
        resolveSymlinks(host, workingDir, outputFile);
      }

      final GeneralCommandLine find = new GeneralCommandLine("sh", "-c");
      final String dir = useAbsolutePaths ? workingDir : ".";
      // Symbolic links are printed as they are; regular files go through grep -Il, which skips
      // binary files and lists files with at least one character, so empty files are left out.
      // With relative paths the search starts at "." inside the working directory, giving entries
      // such as ./src/main.cpp.
      find.addParameter("find " + shellQuote(dir) + " -type l -print -o -type f -exec grep -Il . {} +");
      // The redirect and the target path are added as separate arguments so the remote shell
      // appends to the file after any symlink lines already written there.
      if (isRemotePath) {
        find.addParameters(">>", outputFile.toString());
      }
      find.setWorkDirectory(workingDir);
      // Turns off argument escaping for this command, which the redirect above relies on.
      Ssh.doNotEscapeArgs(find);

      final ProcessOutput output = host.runProcess(find, textFilesFilterTimeout());
      if (!CidrToolsUtil.checkSuccess(find, output, LOG)) {
        throw new IOException("cannot get list of non-binary files: " + CidrToolsUtil.extractError(output));
      }
      // Locally, the file is written from captured stdout, which is appended after any symlink
      // lines written to it before.
      if (!isRemotePath) {
        // Appending keeps the symlink lines written by resolveSymlinks; without them the file is
        // overwritten with the find output alone.
        if (symlinksWritten) {
          Files.writeString(outputFile, output.getStdout(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        else {
          PathKt.write(outputFile, output.getStdout());
        }
      }
    }
    catch (ExecutionException e) {
      throw e.toIOException();
    }
  }

  /**
   * Writes each resolved path as one UTF-8 line ending in LF, appending to outputFile. The lambda
   * cannot throw a checked exception, so write failures travel as RuntimeException and are
   * unwrapped back to IOException below, as is the wrapped error thrown by getSymlinksInDir.
   */
  public static void resolveSymlinks(HostMachine host, String workingDir, Path outputFile) throws IOException {
    try {
      Set<String> links = resolveAllSymlinks(host, workingDir);
      try (OutputStream os = PathKt.outputStream(outputFile, true, new OpenOption[]{StandardOpenOption.WRITE})) {
        links.forEach(link -> {
          try {
            os.write(link.getBytes(Charsets.UTF_8));
            os.write(LineSeparator.LF.getSeparatorBytes());
          }
          catch (IOException e) {
            throw new RuntimeException(e);
          }
        });
      }
    }
    catch (RuntimeException e) {
      if (e.getCause() instanceof IOException) {
        throw (IOException)e.getCause();
      }
      else throw e;
    }
    catch (ExecutionException e) {
      throw e.toIOException();
    }
  }

  /**
   * Iterates to a fixed point: starting from the links in the directory, each round resolves the
   * previous round's paths and adds them to the set, stopping when a round adds nothing new or the
   * registry depth limit is reached. The initial size of -1 forces at least one round, and a
   * directory with no links ends after that round.
   */
  private static Set<String> resolveAllSymlinks(HostMachine runner, String workingDir) throws ExecutionException {
    List<String> symlinksAndFilesToBeResolved = getSymlinksInDir(runner, workingDir);
    HashSet<String> result = new HashSet<>(symlinksAndFilesToBeResolved);
    int lastResultSize = -1;
    int depth = 0;
    while (lastResultSize != result.size() && depth < Registry.intValue("clion.resolve.symlink.depth")) {
      depth++;
      lastResultSize = result.size();
      symlinksAndFilesToBeResolved = List.of(RemoteHostUtil.resolveSymlink(runner, symlinksAndFilesToBeResolved));
      result.addAll(symlinksAndFilesToBeResolved);
    }
    return result;
  }

  private static List<String> getSymlinksInDir(HostMachine runner, String workingDir) throws ExecutionException {
    // Lists the links under the quoted working directory, one per output line. A failure is thrown
    // as a RuntimeException wrapping an IOException, which resolveSymlinks unwraps.
    final GeneralCommandLine cmd = new GeneralCommandLine("sh", "-c", "find " + shellQuote(workingDir) + " -type l");
    final ProcessOutput output = runner.runProcess(cmd, textFilesFilterTimeout());
    if (!CidrToolsUtil.checkSuccess(cmd, output, LOG)) {
      throw new RuntimeException(new IOException("cannot get list of symlinks: " + CidrToolsUtil.extractError(output)));
    }

    return output.getStdoutLines();
  }

  /**
   * Wraps the value in single quotes and rewrites each inner quote as '\'' so the shell reads it
   * literally; for example, it's becomes 'it'\''s'.
   */
  private static @NotNull String shellQuote(@NotNull String value) {
    return "'" + value.replace("'", "'\\''") + "'";
  }

  /**
   * Returns null for a null config; otherwise the credentials copied from the config.
   */
  public static @Nullable RemoteCredentials toCredentials(@Nullable SshConfig sshConfig) {
    return sshConfig != null ? sshConfig.copyToCredentials() : null;
  }

  /**
   * Only hosts that implement AuthenticatedHost carry credentials; every other host gives null.
   */
  public static @Nullable RemoteCredentials getCredentials(@NotNull HostMachine host) {
    if (host instanceof AuthenticatedHost) {
      return ((AuthenticatedHost)host).getCredentials();
    }
    return null;
  }

  /**
   * Drops the leading slash, makes each path segment a valid local file name, and joins them with
   * the local separator; for example, /home/u/proj becomes home/u/proj on Unix.
   */
  public static String suggestLocalPathName(@NotNull String remotePath) {
    remotePath = StringUtil.trimStart(FileUtil.toSystemIndependentName(remotePath), "/");
    List<String> elements = ContainerUtil.map(FileUtilRt.splitPath(remotePath, '/'), s -> PathUtil.suggestFileName(s, true, true));
    return FileUtil.join(elements.toArray(String[]::new));
  }

  /**
   * Off the dispatch thread the supplier runs directly on the caller's thread. On it, the supplier
   * runs in a cancellable modal progress task so the UI stays responsive, and its result or
   * exception passes back to the caller.
   */
  private static <T> T executeOrRunTask(@NotNull Supplier<T> processBuilder) {
    if (!ApplicationManager.getApplication().isDispatchThread()) {
      return processBuilder.get();
    }

    //noinspection RedundantTypeArguments,DialogTitleCapitalization
    return ProgressManager.getInstance().run(new Task.WithResult<T, RuntimeException>(null, SshBundle.message("remote.process.start"), true) {
      @Override
      protected T compute(@NotNull ProgressIndicator indicator) throws RuntimeException {
        return processBuilder.get();
      }
    });
  }

  /**
   * <b>Warning: </b>The method provides the name of the cache directory naively, not checking its uniqueness!
   *
   * @param baseDir     the project base path where the cache directory should be created
   * @param hostId      the id of remote connection
   * @param credentials the credentials with user name and authentication method needed to connect to a remote system.
   * @return the path to the cache directory.
   */
  public static Path suggestRemoteCacheDirectory(@NotNull Path baseDir, @Nullable String hostId, @NotNull RemoteCredentials credentials) {
    // Colons in the host are replaced with dashes before the port is added, so host ::1 on port 22
    // gives --1_22. With no hostId the result is baseDir/.remote/--1_22/--1_22, and with hostId
    // abc it is baseDir/.remote/--1_22/abc.
    String hostName = credentials.getHost().replace(":", "-") + "_" + credentials.getPort();
    String presentableId = hostId != null ? hostId : hostName;
    return baseDir.resolve(".remote").resolve(hostName).resolve(presentableId);
  }

  public static @NotNull RemoteCredentials getCredentials(@NotNull SshConfig sshConfig) {
    // Looks up the currently stored UI data for the config's id; when none is found, data built
    // from the config itself is used instead.
    SshUiData data = SshConfigManager.getInstance(null).findCurrentDataById(sshConfig.getId());
    return (RemoteCredentials)(data == null ? new SshUiData(sshConfig) : data.copyToCredentials());
  }
}
