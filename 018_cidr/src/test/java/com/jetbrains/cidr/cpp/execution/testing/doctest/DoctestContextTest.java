package com.jetbrains.cidr.cpp.execution.testing.doctest;

import com.intellij.execution.Location;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestLocation;
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestTestLanguageSupport;
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestTestRunConfigurationEditor;
import com.jetbrains.cidr.execution.testing.doctest.DoctestTestLanguageSupport;
import org.junit.Test;
import stubs.host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.*;

/**
 * A doctest configuration made from a place in the code, and the places that test-tree nodes lead back to. The host
 * has no C/C++ symbols, so the tests of a file are found as the file's scope and nodes lead to scopes without code.
 */
public class DoctestContextTest {
  private static Project project() throws Exception {
    Path dir = Files.createTempDirectory("doctest-context");
    Files.writeString(dir.resolve("t.cpp"), "#include <doctest/doctest.h>\nTEST_CASE(\"a\") { CHECK(true); }\n");
    return Host.openProject(dir);
  }

  @Test
  public void configurationFromAFileRunsTheTestsOfThatFile() throws Exception {
    Project project = project();
    assertTrue(DoctestTestLanguageSupport.getInstance() instanceof CidrDoctestTestLanguageSupport);
    CMakeDoctestTestRunConfigurationProducer producer =
      Host.<Object>extensions("com.intellij.runConfigurationProducer", null).stream()
        .filter(CMakeDoctestTestRunConfigurationProducer.class::isInstance).map(CMakeDoctestTestRunConfigurationProducer.class::cast)
        .findFirst().orElseThrow();
    PsiFile file = PsiManager.getInstance(project)
      .findFile(LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.getBasePath(), "t.cpp")));
    CMakeTestRunConfiguration configuration = (CMakeTestRunConfiguration)producer.createConfigurationFromContext(new ConfigurationContext(file)).getConfiguration();
    assertTrue(configuration.getType() instanceof CMakeDoctestTestRunConfigurationType);
    assertEquals(List.of("--reporters=xml", "--source-file=*t.cpp"), configuration.getTestData().getTestArguments());
    assertTrue(CMakeDoctestTestRunConfigurationType.getInstance().createEditor(project) instanceof CidrDoctestTestRunConfigurationEditor);
  }

  @Test
  public void nodesLeadToTheirTestsAndTheRootToTheRerun() throws Exception {
    Project project = project();
    CMakeTestRunConfiguration configuration = (CMakeTestRunConfiguration)CMakeDoctestTestRunConfigurationType.getInstance().getFactory()
      .createTemplateConfiguration(project);
    SMTestLocator locator = configuration.getTestData().getTestLocator();
    GlobalSearchScope scope = GlobalSearchScope.allScope(project);

    List<Location> test = locator.getLocation("doctest", "[Math][typed<int>]", "target=t&line=3", project, scope);
    assertEquals(1, test.size());
    assertEquals("[Math][typed<int>]", ((CidrTestLocation)test.get(0)).getTestScopeElement().getTestPath());

    List<Location> root = locator.getLocation("doctest", "CIDRRerun?target=t&line=", project, scope);
    assertEquals("target=t&line=", ((CidrTestLocation)root.get(0)).getMetainfo());
    assertEquals(List.of(), locator.getLocation("gtest", "[Math][a]", project, scope));
  }
}
