// Stand-in for the CMake engine's CMakeWorkspace: the host stand-in's CMake project (stubs.host.CMakeProject) with its
// CMake profiles, each in the environment of its toolchain. It stands here, not in stubs/, as those environments are
// this part's CPPEnvironment.
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.CMakeSettings;
import com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.cpp.toolchains.TrivialNativeToolchain;
import stubs.host.CMakeProject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CMakeWorkspace extends CMakeProject {
  public CMakeWorkspace(Project project) { super(project); }

  public static CMakeWorkspace getInstance(Project project) { return (CMakeWorkspace)CMakeProject.getInstance(project); }

  /** The environment of the toolchain named [toolchainName] (null: the default one), else of this machine's tools. */
  public static CPPEnvironment toolchainEnvironment(Project project, String toolchainName) {
    CPPToolchains.Toolchain toolchain = CPPToolchains.getInstance().getToolchainByNameOrDefault(toolchainName);
    if (toolchain == null) toolchain = TrivialNativeToolchain.createInstance(CPPToolchains.getInstance().getOSType());
    return new CPPEnvironment(toolchain, project);
  }

  /** Each CMake profile of the project, in its toolchain's environment, generated into cmake-build-<profile name>. */
  public List<CMakeProfileInfo> getProfileInfos() {
    return CMakeSettings.getInstance(myProject).getProfiles().stream()
      .map(p -> new CMakeProfileInfo(p, toolchainEnvironment(myProject, p.getToolchainName()),
                                     p.getGenerationDir() != null ? getProjectPath().resolve(p.getGenerationDir().getPath()).toFile()
                                                                  : getProjectPath().resolve("cmake-build-" + p.getName().toLowerCase()).toFile()))
      .toList();
  }

  /** The loaded model of each profile, in the order of getProfileInfos(); null where cmake has not generated it. */
  public List<CMakeModelConfigurationData> getModelConfigurationData() {
    List<CMakeModelConfigurationData> result = new ArrayList<>();
    for (CMakeProfileInfo info : getProfileInfos()) {
      result.add(Files.isRegularFile(info.getGenerationDir().toPath().resolve("CMakeCache.txt"))
                 ? new CMakeModelConfigurationData(info.getGenerationDir()) : null);
    }
    return result;
  }
}
