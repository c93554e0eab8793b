package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.RunManagerEx;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1.CTestJsonModel;
import com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1.CTestJsonModelUtil;
import com.intellij.execution.ExecutionTargetManager;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener;
import com.jetbrains.cidr.execution.build.CidrBuildEvent;
import com.jetbrains.cidr.execution.build.CidrBuildListener;
import com.jetbrains.cidr.execution.build.CidrBuildResult;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import org.junit.Test;
import stubs.host.psi.LanguageSupport;
import stubs.host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class CTestDiscoveryTest {
  @Test
  public void openingACMakeProjectListsItsCTestTests() {
    Project project = CTestProjects.open(CTestProjects.THREE_TESTS);
    Path dir = Path.of(project.getBasePath());
    CidrCTestProjectState state = project.getService(CidrCTestProjectState.class);
    assertTrue(state.hasValidTestDescriptors());
    List<CidrCTestProjectTestInfo> tests = state.getTests().stream().sorted(Comparator.comparingInt(CidrCTestProjectTestInfo::getTestNumber)).toList();
    assertEquals(List.of("passes", "fails", "skipped"), tests.stream().map(CidrCTestProjectTestInfo::getTestName).toList());
    assertEquals(List.of(1, 2, 3), tests.stream().map(CidrCTestProjectTestInfo::getTestNumber).toList());

    CidrCTestProjectTestInfo fails = state.geTestInfo("fails");
    assertEquals(new CidrCTestProjectTestLocation(dir.resolve("CMakeLists.txt").toString(), 4), fails.getLocation());
    GeneralCommandLine command = fails.getCommand();
    assertTrue(command.getExePath(), command.getExePath().endsWith("sh"));
    assertEquals(List.of("-c", "echo bad thing; exit 3"), command.getParameters());
    assertEquals(Map.of("A", "1", "B", "x=y"), command.getEnvironment());
    assertEquals(dir, command.getWorkingDirectory());
    assertEquals(dir.resolve("cmake-build-debug"), state.geTestInfo("passes").getCommand().getWorkingDirectory());

    // Tests found: one "All CTests" configuration, and only one, however often the tests are listed again.
    assertTrue(CMakeWorkspace.getInstance(project).reload());
    List<RunConfiguration> configurations = RunManagerEx.getInstanceEx(project).getAllConfigurationsList();
    assertEquals(1, configurations.size());
    assertEquals("All CTests", configurations.get(0).getName());
    assertTrue(configurations.get(0) instanceof CMakeTestRunConfiguration);
    assertSame(CTestAppRunConfigurationType.getInstance(), configurations.get(0).getType());
  }

  @Test
  public void theTestsAreMarkedAtTheirAddTestAndTheirTreeNodesLeadThere() {
    Project project = CTestProjects.open(CTestProjects.THREE_TESTS);
    Path cmakeLists = Path.of(project.getBasePath(), "CMakeLists.txt");
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(cmakeLists));
    assertEquals(List.of(4, 5, 7), LanguageSupport.runMarkers(file).stream().map(kotlin.Pair::getFirst).toList());

    SMTestLocator locator = ((CMakeTestRunConfiguration)RunManagerEx.getInstanceEx(project).getAllConfigurationsList().get(0)).getTestData().getTestLocator();
    PsiElement fails = locator.getLocation("ctest", "fails", project, GlobalSearchScope.allScope(project)).get(0).getPsiElement();
    assertEquals("add_test", fails.getText());
    assertEquals(file.getText().indexOf("add_test(NAME fails"), fails.getTextOffset());
    // A test that is not known leads to the project's CMakeLists.txt.
    assertEquals(cmakeLists.toString(), locator.getLocation("ctest", "gone", project, GlobalSearchScope.allScope(project)).get(0)
      .getPsiElement().getContainingFile().getVirtualFile().getPath());
  }

  @Test
  public void testsAreListedAgainAfterAReloadATargetChangeOrASuccessfulBuild() throws Exception {
    Project project = CTestProjects.open(CTestProjects.THREE_TESTS);
    CTestProjectTestsUpdater updater = (CTestProjectTestsUpdater)Host.records("com.intellij.postStartupActivity").stream()
      .filter(e -> CTestProjectTestsUpdater.class.getName().equals(e.getClassName())).findFirst().orElseThrow().instance(project);
    long count = updater.getModificationCount();
    project.getMessageBus().syncPublisher(CidrBuildListener.TOPIC).afterFinished(new CidrBuildEvent(project), new CidrBuildResult(false));
    project.getMessageBus().syncPublisher(CMakeWorkspaceListener.TOPIC).reloadingFinished(true);
    assertEquals(count, updater.getModificationCount());

    Path cmakeLists = Path.of(project.getBasePath(), "CMakeLists.txt");
    Files.writeString(cmakeLists, CTestProjects.THREE_TESTS + "add_test(NAME added COMMAND sh -c true)\n");
    assertTrue(CMakeWorkspace.getInstance(project).reload());
    assertEquals(count + 1, updater.getModificationCount());
    assertEquals(4, project.getService(CidrCTestProjectState.class).getTests().size());

    project.getMessageBus().syncPublisher(CidrBuildListener.TOPIC).afterFinished(new CidrBuildEvent(project), new CidrBuildResult(true));
    project.getMessageBus().syncPublisher(ExecutionTargetManager.TOPIC).activeTargetChanged(null);
    assertEquals(count + 3, updater.getModificationCount());
  }

  @Test
  public void aCMakeProjectWithoutTestsHasAnEmptyListAndAFolderWithoutCMakeNone() throws Exception {
    Project empty = CTestProjects.open("cmake_minimum_required(VERSION 3.14)\nproject(none NONE)\nenable_testing()\n");
    CidrCTestProjectState state = empty.getService(CidrCTestProjectState.class);
    assertTrue(state.hasValidTestDescriptors());
    assertTrue(state.getTests().isEmpty());
    assertNotNull(state.getBuildConfiguration());
    assertTrue(RunManagerEx.getInstanceEx(empty).getAllConfigurationsList().isEmpty());

    Project plain = Host.openProjectWithProcessors(Files.createTempDirectory("noCMake"));
    assertFalse(plain.getService(CidrCTestProjectState.class).hasValidTestDescriptors());
    assertNull(plain.getService(CidrCTestProjectState.class).getBuildConfiguration());
  }

  @Test
  public void jsonIsCutOutOfItsTextAndBrokenEntriesGiveNoLocationCommandOrVariable() {
    String json = """
      ctest printed this first {
      {
        "backtraceGraph" :
        {
          "files" : [ "/src/CMakeLists.txt" ],
          "nodes" : [ { "file" : 0 }, { "file" : 0, "line" : 12 }, { "file" : 5, "line" : 3 } ]
        },
        "kind" : "ctestInfo",
        "tests" : [
          { "backtrace" : 1, "name" : "t1", "command" : [ "/bin/t1", "", "-x" ],
            "properties" : [ { "name" : "working_directory", "value" : "/w" },
                             { "name" : "ENVIRONMENT", "value" : [ "A=b=c", "EMPTY=", "=v", "NOEQ", 7 ] },
                             { "name" : "ENVIRONMENT", "value" : "A=notalist" } ] },
          { "backtrace" : 2, "name" : "t2", "command" : [ "" ] },
          { "backtrace" : 9, "name" : "t3", "properties" : [ { "name" : "WORKING_DIRECTORY", "value" : 1 } ] }
        ]
      }
      and this after it
      """;
    CTestJsonModel model = CTestJsonModelUtil.parseModel(json);
    assertNotNull(model);
    List<CidrCTestProjectTestInfo> tests = CTestJsonModelUtil.getTestsInfo(model);
    assertEquals(3, tests.size());

    CidrCTestProjectTestInfo t1 = tests.get(0);
    assertEquals(new CidrCTestProjectTestLocation("/src/CMakeLists.txt", 11), t1.getLocation());
    assertEquals("/bin/t1", t1.getCommand().getExePath());
    assertEquals(List.of("-x"), t1.getCommand().getParameters());
    assertEquals(Path.of("/w"), t1.getCommand().getWorkingDirectory());
    assertEquals(Map.of("A", "b=c"), t1.getCommand().getEnvironment());

    assertNull(tests.get(1).getLocation());
    assertNull(tests.get(1).getCommand());
    assertNull(tests.get(2).getLocation());
    assertNull(CTestJsonModelUtil.getWorkingDirectory(model.tests.get(2)));

    assertNull(CTestJsonModelUtil.parseModel("{\n  \"kind\" : \"ctestInfo\"\n}\n"));
  }
}
