// Stand-in for the C/C++ engine's CidrCompoundLauncher: the launcher of a run configuration whose program comes from a
// build target. The context of the configuration's build system gives the program; it runs it as a local process.
package com.jetbrains.cidr.cpp.execution.compound;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.cpp.execution.CLionLauncher;
import com.jetbrains.cidr.execution.CidrConsoleBuilder;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import kotlin.Pair;

import java.io.File;

public class CidrCompoundLauncher extends CLionLauncher {
  private final ExecutionEnvironment myEnvironment;
  private final RunConfiguration myConfiguration;

  public CidrCompoundLauncher(ExecutionEnvironment environment, RunConfiguration configuration) {
    myEnvironment = environment;
    myConfiguration = configuration;
  }

  public RunConfiguration getConfiguration() { return myConfiguration; }

  public ExecutionEnvironment getExecutionEnvironment() { return myEnvironment; }

  @Override public Project getProject() { return myEnvironment.getProject(); }

  /** The project's folder on disk, or null for a project without one. */
  public File getProjectBaseDir() {
    String path = getProject() == null ? null : getProject().getBasePath();
    return path == null ? null : new File(path);
  }

  /** The program of the run and its environment, as the context of the configuration's build target gives them. */
  @SuppressWarnings("unchecked")
  @Override public <E extends CidrToolEnvironment> Pair<File, E> getRunFileAndEnvironment() throws ExecutionException {
    if (myConfiguration instanceof CidrCompoundRunConfiguration c && c.getContext() instanceof CidrCompoundConfigurationContextBase context) {
      return (Pair<File, E>)context.getRunFileAndEnvironment(this);
    }
    throw new IllegalStateException("No build target gives the program of " + myConfiguration.getName() + " here");
  }

  public TextConsoleBuilder createConsoleBuilder(CommandLineState state, CidrToolEnvironment environment, File baseDir, boolean isViewer) {
    return new CidrConsoleBuilder(getProject(), environment, baseDir == null ? null : baseDir.toPath(), isViewer);
  }

  /** Runs the program in its environment as a process of this machine. */
  @Override protected ProcessHandler createProcess(CommandLineState state) throws ExecutionException {
    Pair<File, CidrToolEnvironment> runFile = getRunFileAndEnvironment();
    GeneralCommandLine commandLine = new GeneralCommandLine(runFile.getFirst().getPath());
    File baseDir = getProjectBaseDir();
    if (baseDir != null) commandLine.withWorkDirectory(baseDir);
    runFile.getSecond().prepare(commandLine, CidrToolEnvironment.PrepareFor.RUN);
    return new OSProcessHandler(commandLine);
  }

  @Override public CidrDebugProcess createDebugProcess(CommandLineState state, XDebugSession session) throws ExecutionException {
    throw new ExecutionException("Debugging is not available here");
  }

  /** Starts the debug session's process: by default the one [createDebugProcess] makes. */
  public CidrDebugProcess startDebugProcess(CommandLineState state, XDebugSession session) throws ExecutionException {
    return createDebugProcess(state, session);
  }
}
