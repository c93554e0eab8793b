package com.jetbrains.cidr.meson.execution.build;

import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

/**
 * How one Meson target (or the whole project) is built: the profile and toolchain, the build directory, the meson
 * executable, and what the build makes.
 */
public class MesonBuildConfiguration implements CidrBuildConfiguration {
  public enum Type { Executable, Library, Custom, Other }

  private final String profileName;
  private final String toolchainName;
  private final Path buildDir;
  private final String mesonExecutable;
  private final String outputFile;
  private final Type type;
  private final String resolveConfigurationId;

  public MesonBuildConfiguration(@NotNull String profileName, @Nullable String toolchainName, @NotNull Path buildDir,
                                 @NotNull String mesonExecutable, @Nullable String outputFile, @NotNull Type type,
                                 @Nullable String resolveConfigurationId) {
    this.profileName = profileName;
    this.toolchainName = toolchainName;
    this.buildDir = buildDir;
    this.mesonExecutable = mesonExecutable;
    this.outputFile = outputFile;
    this.type = type;
    this.resolveConfigurationId = resolveConfigurationId;
  }

  public @NotNull String getProfileName() { return profileName; }

  public @Nullable String getToolchainName() { return toolchainName; }

  public @NotNull Path getBuildDir() { return buildDir; }

  public @NotNull String getMesonExecutable() { return mesonExecutable; }

  public @Nullable String getOutputFile() { return outputFile; }

  public @NotNull Type getType() { return type; }

  public @Nullable String getResolveConfigurationId() { return resolveConfigurationId; }

  @Override
  public @NotNull String getName() { return profileName; }

  public @NotNull String getDisplayName() { return profileName; }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(profileName = " + profileName + ", toolchainName = " + toolchainName + ")";
  }
}
