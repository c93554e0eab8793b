// Stand-in for the CMake engine's CMakeWorkspace: a project's CMake project, loaded by running this machine's cmake
// into one Debug generation folder (cmake-build-debug), and its listeners told when that is done.
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.util.ExecUtil;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class CMakeWorkspace extends com.jetbrains.cidr.project.workspace.CidrWorkspace {
  public final Project myProject;

  /** True when the workspace's saved state was read at start; used once by initialization. */
  public boolean myStateWasLoaded;

  private volatile com.intellij.openapi.vfs.VirtualFile myContentRoot;

  /** The scope of the workspace's work; it ends with the project. */
  public final kotlinx.coroutines.CoroutineScope coroutineScope =
    kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null));

  public CMakeWorkspace(Project project) {
    super(project);
    myProject = project;
  }

  /** The CMake files of the project: each CMakeLists.txt and *.cmake file outside build and hidden folders. */
  public List<File> getCMakeDependencyFiles() {
    if (myProject.getBasePath() == null) return List.of();
    try (java.util.stream.Stream<Path> paths = Files.walk(getProjectPath())) {
      return paths.filter(p -> {
          for (Path part : getProjectPath().relativize(p)) {
            String name = part.toString();
            if (name.startsWith(".") || name.startsWith("cmake-build")) return false;
          }
          String name = p.getFileName().toString();
          return Files.isRegularFile(p) && (name.equals("CMakeLists.txt") || name.endsWith(".cmake"));
        })
        .map(Path::toFile).toList();
    }
    catch (java.io.IOException e) {
      return List.of();
    }
  }

  /** The stand-in keeps no module model: content roots are the project folder. */
  public void updateContentRoots() { }

  /** The stand-in has no CMake tool window. */
  public void initToolWindow(boolean loadPreviousModelOutput) { }

  /** The stand-in reads no CMake presets. */
  public void updateStateWithPresetsData() { }

  /** The stand-in watches no files: reloads happen when asked. */
  public void listenForChanges() { }

  public static CMakeWorkspace getInstance(Project project) { return project.getService(CMakeWorkspace.class); }

  /** The folder of the project's top CMakeLists.txt. */
  public Path getProjectPath() { return Paths.get(myProject.getBasePath()); }

  public boolean isCMakeProject() { return Files.isRegularFile(getProjectPath().resolve("CMakeLists.txt")); }

  /** The one build configuration: Debug, generated into cmake-build-debug. */
  public CMakeConfiguration getConfiguration() {
    return new CMakeConfiguration("Debug", null, List.of(), getProjectPath().resolve("cmake-build-debug").toFile());
  }

  /** Each CMake profile of the project, generated into cmake-build-<profile name>. */
  public List<CMakeProfileInfo> getProfileInfos() {
    return com.jetbrains.cidr.cpp.cmake.CMakeSettings.getInstance(myProject).getProfiles().stream()
      .map(p -> new CMakeProfileInfo(p, new com.jetbrains.cidr.cpp.toolchains.CPPEnvironment(),
                                     p.getGenerationDir() != null ? getProjectPath().resolve(p.getGenerationDir().getPath()).toFile()
                                                                  : getProjectPath().resolve("cmake-build-" + p.getName().toLowerCase()).toFile()))
      .toList();
  }

  /** The loaded model of each profile, in the order of getProfileInfos(); null where cmake has not generated it. */
  public List<com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData> getModelConfigurationData() {
    List<com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData> result = new java.util.ArrayList<>();
    for (CMakeProfileInfo info : getProfileInfos()) {
      result.add(Files.isRegularFile(info.getGenerationDir().toPath().resolve("CMakeCache.txt"))
                 ? new com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData(info.getGenerationDir()) : null);
    }
    return result;
  }

  /** The folder the project shows: the project's folder unless changed. */
  public com.intellij.openapi.vfs.VirtualFile getContentRoot() {
    com.intellij.openapi.vfs.VirtualFile root = myContentRoot;
    return root != null ? root : com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(getProjectPath());
  }

  public void changeContentRoot(com.intellij.openapi.vfs.VirtualFile root) {
    myContentRoot = root;
    System.out.println("[host] content root of " + myProject.getName() + " is now " + root.getPath());
  }

  /** Makes the CMakeLists.txt of [projectDir] the project's CMake project and loads it. */
  public void linkCMakeProject(File projectDir) {
    linkWithProject(projectDir.toPath(), true);
    reload();
  }

  /** Reloads the project now (the stand-in has no reload queue). */
  public void scheduleReload(CMakeWorkspaceReloadTask task) { reload(); }

  /** True once cmake has generated the build folder. */
  public boolean isInitialized() { return Files.isRegularFile(getConfiguration().getConfigurationGenerationDir().toPath().resolve("CMakeCache.txt")); }

  /** Runs cmake on the project and tells the listeners; false when cmake fails or is missing. */
  public boolean reload() {
    if (!isCMakeProject()) return false;
    File dir = getConfiguration().getConfigurationGenerationDir();
    myProject.getMessageBus().syncPublisher(CMakeWorkspaceListener.TOPIC).reloadingStarted();
    boolean ok;
    try {
      ProcessOutput output = ExecUtil.execAndGetOutput(new GeneralCommandLine("cmake", "-S", getProjectPath().toString(), "-B", dir.getPath(),
                                                                              "-DCMAKE_BUILD_TYPE=Debug"));
      ok = output.getExitCode() == 0;
      System.out.println("[host] cmake " + (ok ? "loaded " : "FAILED to load ") + getProjectPath() + (ok ? " into " + dir : ": " + output.getStderr()));
    }
    catch (ExecutionException e) {
      ok = false;
      System.out.println("[host] cmake FAILED to run: " + e.getMessage());
    }
    if (ok) myProject.getMessageBus().syncPublisher(CMakeWorkspaceListener.TOPIC).reloadingFinished(false);
    return ok;
  }
}
