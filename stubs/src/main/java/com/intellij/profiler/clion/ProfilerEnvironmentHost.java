// Stand-in for the profiler plug-in's ProfilerEnvironmentHost: the machine a profiler runs on (paths, processes, signals).
package com.intellij.profiler.clion;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.List;

public interface ProfilerEnvironmentHost {
  boolean shouldCheckFilePathExist(Project project);

  Path getPath(String path, Project project);

  String getEnvPath(String path, Project project);

  Path getTempDirectory(Project project);

  boolean isRemote(Project project);

  boolean isWSL(Project project);

  int getWSLVersion(Project project);

  BaseProcessHandler<?> createProcessHandler(GeneralCommandLine commandLine, Project project, Boolean colored, Boolean usePty,
                                             Boolean captureProcessOutput, Boolean splitLines, Boolean withElevated)
    throws com.intellij.execution.ExecutionException;

  ProcessOutput runProcess(ProcessHandler handler, ProgressIndicator indicator, int timeout, Project project)
    throws com.intellij.execution.ExecutionException;

  List<ProcessInfo> getProcessList(Project project) throws com.intellij.execution.ExecutionException;

  int sendSignal(int pid, String signalName, Project project);
}
