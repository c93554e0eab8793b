// Stand-in for the CMake engine's CMakeBuildConfigurationHelper: the CMake targets of a project, read from the build
// folder that the host's cmake run generated (each target's link command, as the Makefile generators write it).
package com.jetbrains.cidr.cpp.execution;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import stubs.host.CMakeProject;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public class CMakeBuildConfigurationHelper implements CidrBuildConfigurationHelper<CMakeConfiguration, CMakeTarget> {
  private final Project project;

  public CMakeBuildConfigurationHelper(Project project) { this.project = project; }

  /** The targets that have a link command in the generated build folder; none before cmake ran. */
  @Override
  public List<CMakeTarget> getTargets() {
    CMakeConfiguration configuration = CMakeProject.getInstance(project).getConfiguration();
    Path buildDir = configuration.getConfigurationGenerationDir().toPath();
    List<CMakeTarget> targets = new ArrayList<>();
    if (!Files.isDirectory(buildDir)) return targets;
    try (Stream<Path> files = Files.walk(buildDir)) {
      for (Path link : files.filter(f -> f.getFileName().toString().equals("link.txt")).sorted().toList()) {
        String targetDir = link.getParent().getFileName().toString();
        if (!targetDir.endsWith(".dir")) continue;
        List<String> command = Arrays.asList(Files.readString(link).trim().split("\\s+"));
        int output = command.indexOf("-o");
        boolean executable = output >= 0 && output + 1 < command.size() && !command.contains("-shared") && !command.get(0).endsWith("ar");
        // The command runs in the folder that holds CMakeFiles, so the output and the flags are relative to it.
        Path workDir = link.getParent().getParent().getParent();
        File product = output >= 0 && output + 1 < command.size() ? workDir.resolve(command.get(output + 1)).toFile() : null;
        List<String> flags = command.subList(1, command.size());
        targets.add(new CMakeTarget(targetDir.substring(0, targetDir.length() - ".dir".length()), executable,
                                    List.of(new CMakeConfiguration(configuration.getName(), product, flags,
                                                                   configuration.getConfigurationGenerationDir()))));
      }
    }
    catch (IOException | UncheckedIOException e) {
      System.out.println("[host] FAILED to read the CMake targets in " + buildDir + ": " + e.getMessage());
    }
    return targets;
  }

  /** The run configuration type that runs [target]: a CMake application. */
  public CMakeRunConfigurationType getDefaultTargetType(CMakeTarget target) { return CMakeAppRunConfigurationType.getInstance(); }

  /** Brings the mapping of targets to run configuration types up to date; every target runs as an application here. */
  public void mapTargetToConfigurationType() { }

  /** The CMake project's name: its folder's. */
  public String getProjectName() { return project.getName(); }

  /** The title of the targets field in a run configuration's form. */
  public String getTargetTitle() { return "Target:"; }

  public CMakeTarget findTarget(String name) {
    for (CMakeTarget target : getTargets()) if (target.getName().equals(name)) return target;
    return null;
  }
}
