package com.jetbrains.cidr.execution.testing.tcatch;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.testing.CidrTestIndexContributor;
import org.junit.Test;
import stubs.host.Host;

import java.nio.file.Path;

import static org.junit.Assert.*;

/**
 * The Catch index contributor as registered: it reads a file's Catch registrations from the C/C++ engine's symbols,
 * which the stand-in host does not have, so it is reached and finds none.
 */
public class CatchTestDiscoveryTest {
  @Test
  public void theRegisteredContributorWalksTheSymbolsOfACatchFile() throws Exception {
    Path dir = CatchFrameworkTest.catchProject();
    Project project = Host.openProject(dir);
    CidrTestIndexContributor contributor = CidrTestIndexContributor.EP_NAME.getExtensionList().stream()
      .filter(c -> c.getClass().getName().equals("com.jetbrains.cidr.execution.testing.tcatch.CidrCatchIndexContributor"))
      .findFirst().orElseThrow();
    assertEquals("catch", contributor.getPrimaryProtocol());
    assertTrue(contributor.gatherTestLinks(CatchFrameworkTest.psi(project, dir.resolve("math.cpp")), "catch").isEmpty());
  }
}
