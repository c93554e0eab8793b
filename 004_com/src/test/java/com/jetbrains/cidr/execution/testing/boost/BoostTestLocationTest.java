package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.execution.Location;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.cpp.execution.testing.boost.CMakeBoostTestRunConfigurationType;
import com.jetbrains.cidr.execution.testing.CidrTestLocation;
import org.junit.Test;
import stubs.host.Host;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

/** Where the nodes of a Boost.Test run's tree lead, by their location URLs. */
public class BoostTestLocationTest {
  @Test
  public void nodesAndTheRerunRootOfTheBoostProtocolOnly() throws Exception {
    Project project = Host.openProject(Files.createTempDirectory("boost-location"));
    SMTestLocator locator = ((CMakeTestRunConfiguration)CMakeBoostTestRunConfigurationType.getInstance().getFactory()
      .createTemplateConfiguration(project)).getTestData().getTestLocator();
    GlobalSearchScope scope = GlobalSearchScope.allScope(project);

    assertEquals(List.of(), locator.getLocation("gtest", "math/adds", project, scope));

    List<Location> test = locator.getLocation("boost", "math/adds", project, scope);
    assertEquals(1, test.size());
    assertEquals("math/adds", ((CidrTestLocation)test.get(0)).getTestScopeElement().getTestPath());
    assertEquals("boost://", ((CidrTestLocation)test.get(0)).getProtocolPrefix());

    List<Location> rerun = locator.getLocation("boost", "CIDRRerun?target=tests&line=", project, scope);
    assertEquals(1, rerun.size());
    assertEquals("the whole run, known by its meta information", "target=tests&line=", ((CidrTestLocation)rerun.get(0)).getMetainfo());
  }
}
