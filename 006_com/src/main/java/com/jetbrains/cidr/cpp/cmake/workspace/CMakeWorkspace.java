// Stand-in for the CMake engine's CMakeWorkspace: the host stand-in's CMake project (stubs.host.CMakeProject) with its
// CMake profiles, each in the environment of its toolchain. It stands here, not in stubs/, as those environments are
// this part's CPPEnvironment.
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.jetbrains.cidr.cpp.cmake.CMakeSettings;
import com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData;
import com.jetbrains.cidr.cpp.project.command.CPPCommandParserResult;
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommand;
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommandConverter;
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommandParser;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.cpp.toolchains.TrivialNativeToolchain;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.external.system.model.ExternalFileConfiguration;
import com.jetbrains.cidr.external.system.model.ExternalLanguageConfiguration;
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration;
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;
import kotlin.coroutines.EmptyCoroutineContext;
import stubs.host.CMakeProject;

import java.io.File;
import java.io.IOException;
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

  /** The CMake of the profile's toolchain (getEnvironment), as the environment check gets it, in that environment. */
  @Override
  public GeneralCommandLine cmakeCommandLine(String... parameters) throws ExecutionException {
    CPPEnvironment environment = getEnvironment();
    CMakeExecutableTool cmake = environment.getCMake();
    if (cmake == null) throw new ExecutionException("The toolchain " + environment.getToolchain().getName() + " has no CMake");
    GeneralCommandLine commandLine = new GeneralCommandLine(cmake.getExecutablePath()).withParameters(parameters);
    environment.prepare(commandLine, CidrToolEnvironment.PrepareFor.BUILD);
    return commandLine;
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

  /** The environment of the profile generated into the project's build folder, else of the default toolchain. */
  public CPPEnvironment getEnvironment() {
    File buildDir = getConfiguration().getConfigurationGenerationDir();
    return getProfileInfos().stream().filter(i -> i.getGenerationDir().equals(buildDir)).map(CMakeProfileInfo::getEnvironment)
      .findFirst().orElseGet(() -> toolchainEnvironment(myProject, null));
  }

  /** Commits the compile command of each source that cmake wrote (compile_commands.json) to OCWorkspace, parsed and
   *  converted in the profile's environment as the other project models' commands are. */
  @Override
  protected void loaded(File generationDir) {
    CPPEnvironment environment = getEnvironment();
    CPPCompilationCommandParser parser = new CPPCompilationCommandParser(environment, null, EmptyCoroutineContext.INSTANCE);
    CPPCompilationCommandConverter converter = new CPPCompilationCommandConverter(environment, myProject, EmptyCoroutineContext.INSTANCE);
    JsonArray entries;
    try {
      entries = JsonParser.parseString(Files.readString(generationDir.toPath().resolve("compile_commands.json"))).getAsJsonArray();
    }
    catch (IOException | RuntimeException e) {
      System.out.println("[cmake] no compile commands in " + generationDir + ": " + e.getMessage());
      return;
    }
    OCWorkspace.ModifiableModel model = OCWorkspace.getInstance(myProject).getModifiableModel("CMake", true);
    for (JsonElement element : entries) {
      JsonObject entry = element.getAsJsonObject();
      try {
        CPPCommandParserResult parsed = parser.parse(new CPPCompilationCommand(
          entry.get("directory").getAsString(), entry.get("file").getAsString(), entry.has("command") ? entry.get("command").getAsString() : null,
          entry.has("arguments") ? entry.getAsJsonArray("arguments").asList().stream().map(JsonElement::getAsString).toList() : List.of(), null));
        if (!(parsed instanceof CPPCommandParserResult.SuccessCommandObject success)) throw new Exception(parsed.getMessage());
        ExternalResolveConfiguration converted = converter.convert(success.getCommandObject());
        OCResolveConfiguration.ModifiableModel configuration =
          model.addConfiguration(converted.getId(), converted.getConfigName(), null, environment.getSupportedFileSeparators());
        for (ExternalLanguageConfiguration language : converted.getLanguageConfigurations()) {
          configuration.getLanguageCompilerSettings(language.getLanguageKind())
            .setCompiler(language.getCompilerKind(), language.getCompilerExecutable(), converted.getBuildWorkingDir());
        }
        for (ExternalFileConfiguration file : converted.getFileConfigurations()) {
          configuration.addSource(VfsUtil.fileToUrl(file.getFile()), file.getLanguageKind())
            .setCompilerSwitches(new CidrSwitchBuilder().addAllRaw(file.getCompilerSwitches()).build());
        }
      }
      catch (Exception e) {
        System.out.println("[cmake] the compile command of " + entry.get("file") + " is not imported: " + e.getMessage());
      }
    }
    model.commit();
  }
}
