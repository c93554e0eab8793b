/*
 * Starts a GDB debug session against a gdbserver. startDebugProcess builds the server command line
 * (macro-expanded executable and arguments, working directory, configured environment) and starts
 * the server. It then starts the debugger through the parent launcher and casts the result to
 * GdbWithGdbServerProcess, the type createDebugProcess builds with GDB pointed at the configured
 * remote string. If the debugger cannot start, the server is destroyed before the error is
 * rethrown; otherwise the server handler is installed into the debug process. Protected hooks let
 * subclasses replace single steps such as symbol preparation, extra commands, server arguments and
 * server process creation.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.PtyCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.ElevationService;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.util.ProgramParametersUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtilRt;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.io.BaseOutputReader;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundLauncher;
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration;
import com.jetbrains.cidr.cpp.execution.remote.CLionRemoteExecutionHelperKt;
import com.jetbrains.cidr.cpp.execution.remote.CLionRemoteRunConfigurationKt;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.execution.CidrCoroutineHelper;
import com.jetbrains.cidr.execution.CidrLauncher;
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionsManager;
import com.jetbrains.cidr.execution.ConfigurationExtensionContext;
import com.jetbrains.cidr.execution.RunParameters;
import com.jetbrains.cidr.execution.TrivialRunParameters;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GdbServerLauncher extends CidrCompoundLauncher {
  /**
   * Toolchain checked for debugger problems and used to build the GDB driver configuration.
   */
  @NotNull private final CPPToolchains.Toolchain myDebuggerToolchain;

  public GdbServerLauncher(final @NotNull ExecutionEnvironment executionEnvironment,
                           @NotNull GdbServerRunConfiguration configuration,
                           @NotNull CPPToolchains.Toolchain debuggerToolchain) {
    super(executionEnvironment, configuration);
    this.myDebuggerToolchain = debuggerToolchain;
  }

  @Override
  @NotNull
  public GdbServerRunConfiguration getConfiguration() {
    return (GdbServerRunConfiguration)super.getConfiguration();
  }

  @Override
  @NotNull
  public final GdbWithGdbServerProcess createDebugProcess(@NotNull final CommandLineState state,
                                                          @NotNull final XDebugSession session) throws ExecutionException {
    // The toolchain is validated first, so a non-empty problem string aborts the launch before any
    // console, extension or process is created.
    String problem = CLionRemoteRunConfigurationKt.getToolchainDebuggerProblemString(myDebuggerToolchain, true, false);
    if (StringUtil.isNotEmpty(problem)) {
      throw new ExecutionException(problem);
    }

    final Pair<File, CPPEnvironment> fileAndEnvironment = getRunFileAndEnvironment();

    final CidrRunConfigurationExtensionsManager manager = CidrRunConfigurationExtensionsManager.getInstance();
    final RunnerSettings runnerSettings = getExecutionEnvironment().getRunnerSettings();
    final ProgramRunner<?> runner = getExecutionEnvironment().getRunner();
    final String runnerId = runner.getRunnerId();
    final ConfigurationExtensionContext context = new ConfigurationExtensionContext();

    File baseDir = getProjectBaseDir();
    CPPEnvironment env = fileAndEnvironment.getSecond();

    // The console builder is set on state before extensions patch it, and the same builder is read
    // back from state when the debug process is created.
    state.setConsoleBuilder(createConsoleBuilder(state, env, baseDir, false));

    GdbServerRunConfiguration runConfiguration = getConfiguration();

    manager.patchCommandLineState(
      runConfiguration, runnerSettings, env, baseDir, state, runnerId, context
    );

    String remoteString = runConfiguration.getGdbRemoteString();

    CLionGDBDriverConfiguration gdbDriverConfiguration = new CLionGDBDriverConfiguration(getProject(), myDebuggerToolchain);

    GdbWithGdbServerProcess debugProcess;
    try {

      File symbolsFile = fileAndEnvironment.getFirst();

      // getCanonicalPath may throw IOException, which the catch below wraps in an
      // ExecutionException.
      final String symbolFileName = symbolsFile.getCanonicalPath();
      File exe = new File(symbolFileName);
      List<String> additionalCommands = getAdditionalCommands(exe);

      CidrRemoteDebugParameters remoteDebugParameters = createRemoteParameters(remoteString, symbolFileName, additionalCommands, env);

      // The installer is made from an empty GeneralCommandLine, so it carries no program or
      // arguments of its own.
      final TrivialRunParameters runParameters = new TrivialRunParameters(
        gdbDriverConfiguration, gdbDriverConfiguration.createInstaller(new GeneralCommandLine())
      );

      // The debug process is constructed on the event dispatch thread, and its result is returned
      // here for the steps below.
      debugProcess = CidrCoroutineHelper.runOnEDT(() ->
        createGdbServerProcess(runParameters, remoteDebugParameters, session, state.getConsoleBuilder())
      );
      CidrLauncher.configProcessHandler(debugProcess.getProcessHandler(), false, true, getProject());

      // Extensions get the same context object that patchCommandLineState filled in, so the state
      // they recorded while patching carries over to the running process.
      manager.attachExtensionsToProcess(
        getConfiguration(), debugProcess.getProcessHandler(), env, runnerSettings, runnerId, context
      );
      // Reached only when creating the process and attaching extensions did not throw, so the
      // executable is marked downloaded only after a successful setup.
      Utils.markDownloaded(exe);

    }
    catch (IOException e) {
      throw new ExecutionException(e);
    }

    return debugProcess;
  }

  @NotNull
  protected CidrRemoteDebugParameters createRemoteParameters(@NotNull String remoteString,
                                                             @NotNull String symbolFileName,
                                                             @NotNull List<String> additionalCommands,
                                                             @NotNull CPPEnvironment env) {
    // The warm-up delay in milliseconds comes from the configuration, and path mappings come from
    // the toolchain environment.
    return new CidrRemoteDebugParameters(
      remoteString,
      symbolFileName,
      "",
      CLionRemoteExecutionHelperKt.getPathMappings(env),
      getConfiguration().getWarmUpMs(),
      additionalCommands
    );
  }

  @NotNull
  protected GdbWithGdbServerProcess createGdbServerProcess(@NotNull RunParameters runParameters,
                                                           @NotNull CidrRemoteDebugParameters remoteParameters,
                                                           @NotNull XDebugSession session,
                                                           @NotNull TextConsoleBuilder consoleBuilder) throws ExecutionException {
    return new GdbWithGdbServerProcess(runParameters, remoteParameters, session, consoleBuilder);
  }

  @Override
  @NotNull
  public final CidrDebugProcess startDebugProcess(@NotNull CommandLineState state,
                                                  @NotNull XDebugSession session) throws ExecutionException {
    // The symbol file path is resolved and handed to the prepareSymbolFile hook before the server
    // is started.
    final String path = getRunFileAndEnvironment().getFirst().getAbsolutePath();
    prepareSymbolFile(path, getConfiguration());

    final GeneralCommandLine gdbserverCommandLine;
    // Macros in the configured server executable path are expanded before it is used as the
    // command and as the fallback source of the working directory.
    final String gdbserverPathAndMacro = ProgramParametersUtil.expandPathAndMacros(getConfiguration().getServerExecutable(), null, getProject());
    final String gdbServerPathParam = getWorkingDirectory(session, gdbserverPathAndMacro);
    gdbserverCommandLine = new GeneralCommandLine(gdbserverPathAndMacro).withWorkDirectory(gdbServerPathParam);

    final String gdbServerParameters = getGdbServerParameters(getConfiguration());
    // A null parameter string becomes "", which parses to no arguments. Macros are expanded before
    // splitting, so "--once :1234" becomes the two arguments "--once" and ":1234".
    ParametersListUtil
      .parse(ProgramParametersUtil.expandPathAndMacros(Objects.toString(gdbServerParameters, ""), null, session.getProject()))
      .forEach(gdbserverCommandLine::addParameter);

    // Configured variables are added to the command line's environment and replace any entries
    // with the same name.
    gdbserverCommandLine.getEnvironment().putAll(getConfiguration().getEnvs());
    // The server is started before the debugger, so it is already running when the debugger is
    // launched.
    final BaseProcessHandler<?> serverHandler = createGdbServerProcess(gdbserverCommandLine);

    final GdbWithGdbServerProcess debugProcess;
    try {
      debugProcess = (GdbWithGdbServerProcess)super.startDebugProcess(state, session);
    }
    catch (ExecutionException | RuntimeException e) {
      // Without this the server would keep running after a failed debugger start; the original
      // exception is rethrown unchanged.
      serverHandler.destroyProcess();
      throw e;
    }
    // The debug process takes over the server handler only after it was created successfully.
    debugProcess.installServerProcess(serverHandler);
    return debugProcess;
  }

  @Nullable
  protected String getWorkingDirectory(@NotNull XDebugSession session,
                                       String gdbserverPathAndMacro) {
    // Uses the configuration's working directory when it is set and not blank; otherwise the
    // server executable's parent directory, e.g. "/opt/tools/gdbserver" gives "/opt/tools".
    final String runFileWorkspace = ProgramParametersUtil.getWorkingDir(getConfiguration(), session.getProject(), null);
    final String gdbServerPathParam;
    if (StringUtil.isEmptyOrSpaces(runFileWorkspace)) {
      // A bare name such as "gdbserver" has an empty parent path, which nullize turns into null.
      gdbServerPathParam = StringUtil.nullize(PathUtilRt.getParentPath(gdbserverPathAndMacro));
    }
    else {
      gdbServerPathParam = runFileWorkspace;
    }
    return gdbServerPathParam;
  }

  @Nullable
  protected String getGdbServerParameters(@NotNull GdbServerRunConfiguration configuration) throws ExecutionException {
    // By default the configuration's program parameters are passed as the server's arguments;
    // subclasses may compute them differently.
    return configuration.getProgramParameters();
  }

  @NotNull
  protected List<String> getAdditionalCommands(@NotNull File symbolFile) {
    // By default GDB gets no extra commands for the symbol file.
    return Collections.emptyList();
  }

  /**
   * Hook called before the server starts; subclasses may prepare the symbol file or abort by
   * throwing.
   */
  protected void prepareSymbolFile(@NotNull String path, @NotNull GdbServerRunConfiguration configuration) throws ExecutionException {
    // do nothing
  }

  protected BaseProcessHandler<?> createGdbServerProcess(@NotNull GeneralCommandLine gdbserverCommandLine) throws ExecutionException {
    final Process process;
    // Elevated configurations start the server through ElevationService; otherwise it runs under a
    // pseudo-terminal.
    if (getConfiguration().isElevated()) {
      ElevationService service = ElevationService.getInstance();
      process = service.createProcess(gdbserverCommandLine);
    }
    else {
      process = new PtyCommandLine(gdbserverCommandLine).createProcess();
    }

    // The handler is destroyed silently on close and reads output in blocking mode.
    return new OSProcessHandler(process, gdbserverCommandLine.getCommandLineString(), gdbserverCommandLine.getCharset()) {
      @Override
      public boolean isSilentlyDestroyOnClose() {
        return true;
      }

      @Override
      protected @NotNull BaseOutputReader.Options readerOptions() {
        return BaseOutputReader.Options.BLOCKING;
      }
    };
  }

  protected boolean haveToBeDownloaded(@NotNull DownloadType downloadType,
                                       @NotNull File symbolFile) {
    // ALWAYS forces a download; UPDATED_ONLY downloads only when the file is not the latest
    // uploaded one; any other type returns false.
    if (downloadType == DownloadType.ALWAYS) {
      return true;
    }
    return downloadType == DownloadType.UPDATED_ONLY && !Utils.isLatestUploaded(symbolFile);
  }
}
