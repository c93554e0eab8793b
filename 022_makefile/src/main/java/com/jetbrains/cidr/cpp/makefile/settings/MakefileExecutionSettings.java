package com.jetbrains.cidr.cpp.makefile.settings;

import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileProjectAnalyzer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * What a load of a Makefile project runs with.
 */
public final class MakefileExecutionSettings {
  private final String toolchainName;
  private final String buildSystemName;
  private final String buildDirectory;
  private final String preConfigureCommands;
  private final String buildTarget;
  private final String cleanTarget;
  private final MakefileProjectAnalyzer.Type analyzerType;
  private final String switches;

  public MakefileExecutionSettings(@Nullable String toolchainName, @Nullable String buildSystemName, @NotNull String buildDirectory,
                                   @NotNull String preConfigureCommands, @NotNull String buildTarget, @NotNull String cleanTarget,
                                   @NotNull MakefileProjectAnalyzer.Type analyzerType, @NotNull String switches) {
    this.toolchainName = toolchainName;
    this.buildSystemName = buildSystemName;
    this.buildDirectory = buildDirectory;
    this.preConfigureCommands = preConfigureCommands;
    this.buildTarget = buildTarget;
    this.cleanTarget = cleanTarget;
    this.analyzerType = analyzerType;
    this.switches = switches;
  }

  public @Nullable String getToolchainName() { return toolchainName; }

  public @Nullable String getBuildSystemName() { return buildSystemName; }

  public @NotNull String getBuildDirectory() { return buildDirectory; }

  public @NotNull String getPreConfigureCommands() { return preConfigureCommands; }

  public @NotNull String getBuildTarget() { return buildTarget; }

  public @NotNull String getCleanTarget() { return cleanTarget; }

  public @NotNull MakefileProjectAnalyzer.Type getAnalyzerType() { return analyzerType; }

  public @NotNull String getSwitches() { return switches; }

  @Override
  public boolean equals(Object o) {
    return o instanceof MakefileExecutionSettings that && Objects.equals(toolchainName, that.toolchainName) &&
           Objects.equals(buildSystemName, that.buildSystemName) && buildDirectory.equals(that.buildDirectory) &&
           preConfigureCommands.equals(that.preConfigureCommands) && buildTarget.equals(that.buildTarget) &&
           cleanTarget.equals(that.cleanTarget) && analyzerType == that.analyzerType && switches.equals(that.switches);
  }

  @Override
  public int hashCode() { return Objects.hash(toolchainName, buildSystemName, buildDirectory, buildTarget, switches); }

  @Override
  public String toString() {
    return "MakefileExecutionSettings(toolchain=" + toolchainName + ", buildDirectory=" + buildDirectory + ", buildTarget=" + buildTarget +
           ", switches=" + switches + ")";
  }
}
