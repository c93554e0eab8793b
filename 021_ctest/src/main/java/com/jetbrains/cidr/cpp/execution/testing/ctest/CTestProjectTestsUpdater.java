/*
 * Keeps the project's CTest test list current by collecting it again in a cancellable background
 * task at project startup and after each change of execution target, each CMake reload that was
 * not cancelled, and each successful build. Unit test mode skips all of this. A volatile counter,
 * bumped after each collection, acts as a modification count so dependents can tell that the test
 * info changed. It also stores a popup location on the project before run actions so a later
 * test-selection dialog can appear there.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.execution.ExecutionTargetListener;
import com.intellij.execution.ExecutionTargetManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ex.AnActionListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiManager;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.messages.MessageBusConnection;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.execution.build.CidrBuildEvent;
import com.jetbrains.cidr.execution.build.CidrBuildListener;
import com.jetbrains.cidr.execution.build.CidrBuildResult;
import com.jetbrains.cmake.CMakeListsFileType;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class CTestProjectTestsUpdater implements StartupActivity.DumbAware, ModificationTracker {
  /**
   * Project user-data key that holds that popup location; null means no location was recorded.
   */
  public static final Key<RelativePoint> DEBUG_TEST_SELECTION_DLG_POINT = Key.create("DEBUG_TEST_SELECTION_DLG_POINT");
  /**
   * Starts at 1 and only grows. It is written from the background collection task, which is why it
   * is volatile.
   */
  private volatile long myTestInfoVersion = 1;

  @Override
  public void runActivity(@NotNull final Project project) {
    if (ApplicationManager.getApplication().isUnitTestMode()) return;
    collectTestsInfoInBackground(project);
    final MessageBusConnection connection = project.getMessageBus().connect();
    connection.subscribe(ExecutionTargetManager.TOPIC, (ExecutionTargetListener)newTarget -> collectTestsInfoInBackground(project));
    connection.subscribe(CMakeWorkspaceListener.TOPIC, new CMakeWorkspaceListener() {
      @Override
      public void reloadingFinished(boolean canceled) {
        if (!canceled) {
          collectTestsInfoInBackground(project);
          // Open CMakeLists files are analysed again after a completed reload so their
          // highlighting can reflect the reloaded project.
          restartCMakeListInspections(project);
        }
      }
    });
    connection.subscribe(CidrBuildListener.TOPIC, new CidrBuildListener() {
      @Override
      public void afterFinished(@NotNull CidrBuildEvent buildEvent, @NotNull CidrBuildResult result) {
        if (result.getSucceeded()) {
          collectTestsInfoInBackground(project);
        }
      }
    });
    connection.subscribe(AnActionListener.TOPIC, new AnActionListener() {
      @Override
      public void beforeActionPerformed(@NotNull AnAction action, @NotNull AnActionEvent event) {
        // Remember where a context run action was invoked so the test selection dialog can be shown there
        String actionClassName = action.getClass().getCanonicalName();
        if ("com.intellij.execution.ExecutorRegistryImpl.ExecutorAction".equals(actionClassName)) {
          // A run started from the executor action clears the point, so no stale context location
          // is reused.
          DEBUG_TEST_SELECTION_DLG_POINT.set(project, null);
        }
        else if ("com.intellij.execution.actions.RunContextAction".equals(actionClassName)) {
          DEBUG_TEST_SELECTION_DLG_POINT.set(project, JBPopupFactory.getInstance().guessBestPopupLocation(event.getDataContext()));
        }
      }
    });
  }

  public static void restartCMakeListInspections(@NotNull Project project) {
    DaemonCodeAnalyzerEx codeAnalyzer = DaemonCodeAnalyzerEx.getInstanceEx(project);
    final PsiManager psiManager = PsiManager.getInstance(project);
    // Walks all open editors, keeps those showing CMakeLists files, and resolves their PSI inside
    // a read action because PSI lookup needs the read lock. Files without PSI are skipped, and the
    // daemon restarts for each remaining file.
    Arrays.stream(FileEditorManager.getInstance(project).getAllEditors())
          .sequential()
          .map(FileEditor::getFile)
          .filter(vFile -> vFile != null && vFile.getFileType() instanceof CMakeListsFileType)
          .map(vFile -> ReadAction.compute(() -> psiManager.findFile(vFile)))
          .filter(Objects::nonNull)
          .forEach(codeAnalyzer::restart);
  }

  public void incTestInfoVersion() {
    ++myTestInfoVersion;
  }

  @Override
  public long getModificationCount() {
    return myTestInfoVersion;
  }

  private void collectTestsInfoInBackground(@NotNull final Project project) {
    final Task.Backgroundable task = new Task.Backgroundable(project, CidrCTestBundle.message("ctest.updating.tests.info"), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        doCollectTestsInfo(project, indicator);
        // Runs even when collection failed, because doCollectTestsInfo catches every exception, so
        // the count goes up once per finished task.
        incTestInfoVersion();
      }
    };
    ProgressManager.getInstance().run(task);
  }

  private static void doCollectTestsInfo(@NotNull Project project, @NotNull ProgressIndicator indicator) {
    try {
      CidrCTestProjectState state = project.getService(CidrCTestProjectState.class);
      final CMakeAppRunConfiguration.BuildAndRunConfigurations configurations =
        CMakeAppRunConfiguration.getSelectedBuildAndRunConfigurations(project);
      // When there is no selected build and run configuration, the stored tests are cleared rather
      // than left stale.
      if (configurations == null) {
        CTestUtil.LOG.info("No selected configuration");
        state.setTests(null, null);
        return;
      }
      List<CidrCTestProjectTestInfo> tests = CTestUtil.getInfos(
        project, indicator, configurations.buildConfiguration,
        CidrCTestCommandLineState.getTestListParams(null, configurations.buildConfiguration));
      // The result is stored even when it is null, but a default run configuration is created only
      // when at least one test was found.
      state.setTests(tests, configurations.buildConfiguration);
      if (tests != null && !tests.isEmpty()) {
        CTestUtil.createDefaultRunConfigurationForTests(project);
      }
    }
    catch (Exception e) {
      // Errors are logged as warnings and not rethrown, so the background task always finishes
      // normally.
      CTestUtil.LOG.warn(CidrCTestBundle.message("ctest.error.json.any"), e);
    }
  }
}
