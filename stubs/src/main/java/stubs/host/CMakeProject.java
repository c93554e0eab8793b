// The host stand-in's CMake project, base of the CMake engine's CMakeWorkspace stand-in (in 006_com, whose toolchain
// environments its profiles carry): loaded by running the project's CMake into one Debug generation folder
// (cmake-build-debug), which also holds each source file's compile command (compile_commands.json), and its listeners
// told when that is done.
package stubs.host;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.util.ExecUtil;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class CMakeProject extends com.jetbrains.cidr.project.workspace.CidrWorkspace {
  public final Project myProject;

  /** True when the workspace's saved state was read at start; used once by initialization. */
  public boolean myStateWasLoaded;

  private volatile com.intellij.openapi.vfs.VirtualFile myContentRoot;

  /** The scope of the workspace's work; it ends with the project. */
  public final kotlinx.coroutines.CoroutineScope coroutineScope = Host.newScope();

  public CMakeProject(Project project) {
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

  /** The project's CMake project: the CMake engine's workspace where it is loaded, else this base. */
  public static CMakeProject getInstance(Project project) { return project.getService(CMakeProject.class); }

  /** The folder of the project's top CMakeLists.txt. */
  public Path getProjectPath() { return Paths.get(myProject.getBasePath()); }

  public boolean isCMakeProject() { return Files.isRegularFile(getProjectPath().resolve("CMakeLists.txt")); }

  /** The one build configuration: Debug, generated into cmake-build-debug. */
  public CMakeConfiguration getConfiguration() {
    return new CMakeConfiguration("Debug", null, List.of(), getProjectPath().resolve("cmake-build-debug").toFile());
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

  /** A command line that runs the project's CMake with [parameters]: this machine's cmake here; the CMake engine's
   *  workspace runs the CMake of its profile's toolchain. Loading, building and cleaning run it. */
  public GeneralCommandLine cmakeCommandLine(String... parameters) throws ExecutionException {
    return new GeneralCommandLine("cmake").withParameters(parameters);
  }

  /** Runs cmake on the project and tells the listeners when it ends, loaded or not; false when cmake fails or is missing. */
  public boolean reload() {
    if (!isCMakeProject()) return false;
    File dir = getConfiguration().getConfigurationGenerationDir();
    myProject.getMessageBus().syncPublisher(CMakeWorkspaceListener.TOPIC).reloadingStarted();
    boolean ok;
    try {
      ProcessOutput output = ExecUtil.execAndGetOutput(cmakeCommandLine("-S", getProjectPath().toString(), "-B", dir.getPath(),
                                                                           "-DCMAKE_BUILD_TYPE=Debug", "-DCMAKE_EXPORT_COMPILE_COMMANDS=ON"));
      ok = output.getExitCode() == 0;
      System.out.println("[host] cmake " + (ok ? "loaded " : "FAILED to load ") + getProjectPath() + (ok ? " into " + dir : ": " + output.getStderr()));
    }
    catch (ExecutionException e) {
      ok = false;
      System.out.println("[host] cmake FAILED to run: " + e.getMessage());
    }
    if (ok) loaded(dir);
    myProject.getMessageBus().syncPublisher(CMakeWorkspaceListener.TOPIC).reloadingFinished(false);
    return ok;
  }

  /** Called when cmake has loaded the project into [generationDir], before the listeners are told: the CMake engine's
   *  workspace commits the loaded model there. */
  protected void loaded(File generationDir) { }
}
