// Stand-in for the CMake engine's CMakeSettings: a project's CMake profiles (kept in memory, printed when they change;
// at first one Debug profile, or a Debug-type profile for each name that -Dhost.cmake.profiles lists, comma-separated)
// and the helpers that read and edit their generation options.
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CMakeSettings {
  private volatile List<Profile> profiles = java.util.Arrays.stream(System.getProperty("host.cmake.profiles", "Debug").split(","))
    .map(String::trim).filter(name -> !name.isEmpty()).map(name -> new Profile(name, "Debug", true, "", Map.of(), true)).toList();

  public static CMakeSettings getInstance(Project project) { return project.getService(CMakeSettings.class); }

  public List<Profile> getProfiles() { return profiles; }

  public void setProfiles(List<Profile> profiles) {
    this.profiles = List.copyOf(profiles);
    System.out.println("[host] CMake profiles: " + this.profiles);
  }

  /** The options of a generation-options string, split at spaces outside quotes. */
  public static List<String> getOptionsList(String options) {
    List<String> result = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    boolean quoted = false;
    for (char c : (options == null ? "" : options).toCharArray()) {
      if (c == '"') quoted = !quoted;
      else if (Character.isWhitespace(c) && !quoted) {
        if (current.length() > 0) result.add(current.toString());
        current.setLength(0);
        continue;
      }
      current.append(c);
    }
    if (current.length() > 0) result.add(current.toString());
    return result;
  }

  /** [options] with [flag]=[value] in place of any earlier [flag]=... option, or added at the end. */
  public static String insertFlag(String options, String flag, String value) {
    List<String> list = new ArrayList<>();
    for (String option : getOptionsList(options)) if (!option.startsWith(flag + "=")) list.add(option);
    list.add(flag + "=" + value);
    return String.join(" ", list);
  }

  public static final class Profile {
    private final String name;
    private final String buildType;
    private final boolean enabled;
    private final String generationOptions;
    private final Map<String, String> additionalEnvironment;
    private final boolean passSystemEnvironment;
    private final String toolchainName;
    private final java.io.File generationDir;

    public Profile(String name, String buildType, boolean enabled, String generationOptions, Map<String, String> additionalEnvironment,
                   boolean passSystemEnvironment) {
      this(name, buildType, enabled, generationOptions, additionalEnvironment, passSystemEnvironment, null, null);
    }

    /** A profile with its toolchain (null: the default one) and generation folder (null: cmake-build-<name>). */
    public Profile(String name, String buildType, boolean enabled, String generationOptions, Map<String, String> additionalEnvironment,
                   boolean passSystemEnvironment, String toolchainName, java.io.File generationDir) {
      this.toolchainName = toolchainName;
      this.generationDir = generationDir;
      this.name = name;
      this.buildType = buildType;
      this.enabled = enabled;
      this.generationOptions = generationOptions;
      this.additionalEnvironment = new LinkedHashMap<>(additionalEnvironment);
      this.passSystemEnvironment = passSystemEnvironment;
    }

    public String getName() { return name; }

    public String getBuildType() { return buildType; }

    public boolean getEnabled() { return enabled; }

    public String getGenerationOptions() { return generationOptions; }

    public Map<String, String> getAdditionalEnvironment() { return additionalEnvironment; }

    public boolean getPassSystemEnvironment() { return passSystemEnvironment; }

    public String getToolchainName() { return toolchainName; }

    public java.io.File getGenerationDir() { return generationDir; }

    public Profile withGenerationOptions(String options) {
      return new Profile(name, buildType, enabled, options, additionalEnvironment, passSystemEnvironment, toolchainName, generationDir);
    }

    public Profile withEnvironment(boolean passSystemEnvironment, Map<String, String> additionalEnvironment) {
      return new Profile(name, buildType, enabled, generationOptions, additionalEnvironment, passSystemEnvironment, toolchainName, generationDir);
    }

    public Profile withToolchainName(String toolchainName) {
      return new Profile(name, buildType, enabled, generationOptions, additionalEnvironment, passSystemEnvironment, toolchainName, generationDir);
    }

    public Profile withGenerationDir(java.io.File generationDir) {
      return new Profile(name, buildType, enabled, generationOptions, additionalEnvironment, passSystemEnvironment, toolchainName, generationDir);
    }

    @Override public boolean equals(Object o) {
      return o instanceof Profile p && name.equals(p.name) && buildType.equals(p.buildType) && enabled == p.enabled &&
             generationOptions.equals(p.generationOptions) && additionalEnvironment.equals(p.additionalEnvironment) &&
             passSystemEnvironment == p.passSystemEnvironment && Objects.equals(toolchainName, p.toolchainName) &&
             Objects.equals(generationDir, p.generationDir);
    }

    @Override public int hashCode() { return Objects.hash(name, buildType, generationOptions); }

    @Override public String toString() {
      return "Profile(" + name + ", " + buildType + ", " + generationOptions + (toolchainName == null ? "" : ", toolchain " + toolchainName) +
             (generationDir == null ? "" : ", generation dir " + generationDir) + ")";
    }
  }
}
