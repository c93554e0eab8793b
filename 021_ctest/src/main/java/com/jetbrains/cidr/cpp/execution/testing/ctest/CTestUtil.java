/*
 * Static helpers for CTest support. getInfos is the main data path: it finds the ctest tool for a
 * CMake configuration and requires version 3.14 or later. It then runs ctest with
 * --show-only=json-v1 in the expanded generation directory, parses the JSON and converts paths
 * through the tool's environment into CidrCTestProjectTestInfo objects. Other helpers resolve a
 * test's recorded location to a PSI element in a CMakeLists file, create a default all-tests run
 * configuration once per project, and show a delayed balloon anchored on the run configuration
 * combo.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.actions.RunConfigurationsComboBoxAction;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacroManager;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Version;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Alarm;
import com.intellij.util.DocumentUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.cpp.cmake.CMakeToolExecutableMacro;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1.CTestJsonModel;
import com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1.CTestJsonModelUtil;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public final class CTestUtil {

  /**
   * Properties generator shared by scope elements built for CTest, such as the cache elements
   * created in CTestRunConfigurationProducer.
   */
  public static final Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> GENERATOR =
    CidrTestScopeElementImpl.DefaultPropertiesGenerator::new;

  /**
   * Logs under the CTestProjectTestsUpdater category, not under CTestUtil.
   */
  static final Logger LOG = Logger.getInstance(CTestProjectTestsUpdater.class);

  /**
   * getInfos searches stdout and stderr for this text and returns null when it is found, not an
   * empty list.
   */
  @NonNls private static final String TESTS_NO_FOUND = "No tests were found!!!";
  /**
   * getInfos rejects any ctest that compares below this value. Because the third component is -1,
   * 3.14.0 compares above it and is accepted, while any 3.13.x is rejected.
   */
  public static final Version API_MIN_CTEST_VERSION = new Version(3, 14, -1);

  private CTestUtil() {}

  /**
   * Looks up the test info stored under locationPath and returns the PSI element at the first
   * non-blank character of its recorded line. It falls back to the whole file when there is no
   * document or no element at that spot. If the info, its location or its file cannot be found, it
   * returns the project's top-level CMakeLists.txt, or null when that file is absent too.
   */
  public static PsiElement getCMakeListElement(@NotNull Project project, @NotNull String locationPath) {
    final CidrCTestProjectTestInfo info = project.getService(CidrCTestProjectState.class).geTestInfo(locationPath);
    if (info != null) {
      final CidrCTestProjectTestLocation location = info.getLocation();
      if (location != null) {
        final VirtualFile vcml = VirtualFileManager.getInstance().findFileByNioPath(location.getFilePath());
        if (vcml != null) {
          final PsiFile psiFile = PsiManager.getInstance(project).findFile(vcml);
          if (psiFile != null) {
            final Document document = psiFile.getViewProvider().getDocument();
            if (document != null) {
              int line = location.getLine();
              if (line >= document.getLineCount()) line = document.getLineCount() - 1;
              // Starting at the first non-space character makes findElementAt hit the command
              // token rather than indentation.
              final int offset = DocumentUtil.getFirstNonSpaceCharOffset(document, line);
              final PsiElement at = psiFile.findElementAt(offset);
              if (at != null) return at;
            }
            return psiFile;
          }
        }
      }
    }

    // This fallback is reached whenever any lookup above fails, including when the recorded
    // location is null.
    final Path pmlPath = CMakeWorkspace.getInstance(project).getProjectPath().toAbsolutePath().resolve("CMakeLists.txt");
    final VirtualFile vcml = VirtualFileManager.getInstance().findFileByNioPath(pmlPath);
    return vcml == null ? null : PsiManager.getInstance(project).findFile(vcml);
  }

  @Contract(pure = true)
  @NonNls
  public static @NotNull String getCTestWorkingDirectoryMacro() {
    // getInfos expands this macro against the project context to get ctest's working directory.
    return "$CMakeCurrentLocalGenerationDir$";
  }

  /**
   * The params are appended after --show-only=json-v1. Each checked failure is logged and returns
   * null, as does the case where ctest reports no tests. Otherwise the result holds one info per
   * test in the parsed model, in model order.
   */
  public static @Nullable List<CidrCTestProjectTestInfo> getInfos(@NotNull Project project,
                                                                  @NotNull ProgressIndicator indicator,
                                                                  @NotNull CMakeConfiguration configuration,
                                                                  @NotNull List<String> params) throws ExecutionException {

    final CMakeExecutableTool ctest =
      CMakeToolExecutableMacro.getCMakeExecutableTool(configuration, project, CMakeExecutableTool.ToolKind.CTEST);
    if (ctest == null) {
      LOG.info("Cannot update CTest project, CTest not found.");
      return null;
    }

    final ToolVersion version = ctest.readToolVersion();
    // An unreadable version is treated the same as a version that is too old.
    if (version == null || API_MIN_CTEST_VERSION.compareTo(version.versionNumber) > 0) {
      LOG.warn("Cannot update CTest project, CTest version must be at least 3.14. " +
               "Current version is " + (version == null ? "undefined" : version.versionNumber) + ".");
      return null;
    }

    final CPPEnvironment env = ctest.getEnv();
    final GeneralCommandLine commandLine;
    try {
      commandLine = new GeneralCommandLine()
        .withParameters("--show-only=json-v1")
        .withParameters(params)
        .withWorkDirectory(MacroManager.getInstance().expandSilentMacros(getCTestWorkingDirectoryMacro(), true,
                                                                         SimpleDataContext.getProjectContext(project)));
      final Path file = commandLine.getWorkingDirectory();
      // A null working directory is let through. Only a resolved directory that does not exist
      // stops the query.
      if (file != null && !Files.exists(file)) {
        LOG.warn(CidrCTestBundle.message("ctest.error.ctest.no.working.dir"));
        return null;
      }
    }
    catch (Macro.ExecutionCancelledException e) {
      LOG.warn(CidrCTestBundle.message("ctest.error.ctest.no.working.dir", e));
      return null;
    }

    final ProcessOutput output = ctest.executeWithOutput(commandLine, indicator, -1);
    if (output == null) {
      LOG.warn(CidrCTestBundle.message("ctest.error.ctest.execution"));
      return null;
    }
    if (output.getExitCode() != 0) {
      LOG.warn(CidrCTestBundle.message("ctest.error.bad.ctest.exit.code", output.getExitCode()));
      return null;
    }
    // A run that finds no tests is not logged as an error, but it still returns null.
    if (output.getStdout().contains(TESTS_NO_FOUND) || output.getStderr().contains(TESTS_NO_FOUND)) {
      return null;
    }

    final CTestJsonModel model = CTestJsonModelUtil.parseModel(output.getStdout());
    if (model == null) {
      LOG.warn(CidrCTestBundle.message("ctest.error.json.parsing"));
      return null;
    }

    return ContainerUtil.map(CTestJsonModelUtil.getTestsInfo(model), test -> {
      final CidrCTestProjectTestLocation location = test.getLocation();
      final GeneralCommandLine command = test.getCommand();
      // Under Cygwin, ctest reports the executable and working directory as Cygwin paths, so both
      // are converted to local paths and the command object is changed in place.
      if (env.isCygwin() && command != null) {
        command.withExePath(env.toLocalPath(command.getExePath()));
        final Path oldWorkDir = command.getWorkingDirectory();
        if (oldWorkDir != null) {
          // The directory is normalized and converted to forward slashes before conversion, for
          // example a\b\..\c becomes a/c.
          command.withWorkingDirectory(Path.of(env.toLocalPath(FileUtil.toSystemIndependentName(oldWorkDir.normalize().toString()))));
        }
      }

      // Unlike the command, the location's file path goes through toLocalPath for every
      // environment, not just Cygwin. A test without a location keeps a null location.
      return new CidrCTestProjectTestInfo(test.getTestNumber(),
                                          test.getTestName(),
                                          location == null
                                          ? null
                                          : new CidrCTestProjectTestLocation(
                                            env.toLocalPath(FileUtil.toSystemIndependentName(location.getFilePath().toString())),
                                            location.getLine()),
                                          command
      );
    });
  }

  /**
   * Runs its body at most once per project: the persisted flag is set before the existence check,
   * so later calls return early even if no configuration was added.
   */
  static void createDefaultRunConfigurationForTests(@NotNull Project project) {
    final PropertiesComponent projectProperties = PropertiesComponent.getInstance(project);
    final @PropertyKey(resourceBundle = "messages.CidrCTestBundle") String messageId =
      "ctest.advertisement.all.test.configuration.is.created";
    if (projectProperties.getBoolean(messageId)) return;
    projectProperties.setValue(messageId, true);

    final RunManagerImpl runManager = (RunManagerImpl)RunManagerEx.getInstanceEx(project);
    // An existing CTest configuration in suite mode with no suite and no test name already runs
    // all tests, so no second one is created.
    if (ContainerUtil.exists(runManager.getAllConfigurationsList(), conf -> {
      if (conf instanceof CMakeTestRunConfiguration && CTestAppRunConfigurationType.getInstance() == conf.getType()) {
        CidrTestRunConfigurationData<?> data = ((CMakeTestRunConfiguration)conf).getTestData();
        return data.getTestMode() == CidrTestRunConfigurationData.Mode.SUITE_TEST &&
               data.getTestSuite() == null &&
               data.getTestName() == null;
      }
      return false;
    })) return;

    final RunnerAndConfigurationSettings configuration = runManager.createConfiguration(
      CidrCTestBundle.message("test.defaultName.allTests"),
      CTestAppRunConfigurationType.getInstance().getFactory()
    );
    runManager.addConfiguration(configuration);
  }

  /**
   * Schedules a balloon on the Swing thread 500 ms later, in the non-modal state, with the alarm
   * tied to the project. It reads the action's private myButton field by reflection to find the
   * anchor. Nothing is shown if the action is of another type or the field's value is not a
   * component.
   */
  private static void advertise(@NotNull Project project, @NotNull @NlsContexts.Tooltip String advertisement) {
    new Alarm(Alarm.ThreadToUse.SWING_THREAD, project).addRequest(() -> {
      BalloonBuilder builder = JBPopupFactory.getInstance().createBalloonBuilder(new JLabel(advertisement));
      AnAction configuration = ActionManager.getInstance().getAction("RunConfiguration");
      if (configuration instanceof RunConfigurationsComboBoxAction) {
        try {
          Field f = RunConfigurationsComboBoxAction.class.getDeclaredField("myButton");
          f.setAccessible(true);
          Object value = f.get(configuration);
          if (value instanceof JComponent) {
            JComponent anchor = ((JComponent)value);
            // The callout shift is half the anchor's height. The balloon is disposed with the
            // project and hides on a click outside it.
            Balloon balloon = builder.setCalloutShift(anchor.getHeight() / 2)
              .setDisposable(project).setHideOnClickOutside(true).createBalloon();
            balloon.showInCenterOf(anchor);
          }
        }
        catch (NoSuchFieldException | IllegalAccessException e) {
          // A missing or inaccessible field is only logged, and the balloon is skipped.
          LOG.warn("class RunConfigurationsComboBoxAction was changed", e);
        }
      }
    }, 500, ModalityState.nonModal());
  }

}
