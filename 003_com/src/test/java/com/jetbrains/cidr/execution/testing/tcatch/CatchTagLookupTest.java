package com.jetbrains.cidr.execution.testing.tcatch;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import org.junit.Test;
import stubs.host.Host;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/** The tags and tests that the registered Catch language support offers the run configuration editor. */
public class CatchTagLookupTest {
  @Test
  public void tagsAreSuitesAndATestIsInEachSuiteOfItsTags() throws Exception {
    Path dir = CatchFrameworkTest.catchProject();
    CatchTestIndexForTests.TESTS.put(dir.resolve("math.cpp").toString(), List.of(
      new String[]{"[math][fast]", "adds"}, new String[]{"[slow][math]", "divides"}, new String[]{"[fast]", null}));
    // plain.cpp does not use Catch: what the index would say of it is not taken.
    CatchTestIndexForTests.TESTS.put(dir.resolve("plain.cpp").toString(), List.<String[]>of(new String[]{"[plain]", "ignored"}));
    Project project = Host.openProject(dir);
    CatchTestLanguageSupport support = ApplicationManager.getApplication().getService(CatchTestLanguageSupport.class);

    assertEquals(Set.of("[math]", "[fast]", "[slow]"), support.collectAllSuiteNames(project, null));
    assertEquals(Set.of("[math]", "[slow]"), support.collectAllSuiteNames(project, tags -> tags.contains("slow")));
    assertEquals(Set.of("adds"), support.collectTestsInSuite(project, "[fast][math]"));
    assertEquals(Set.of("adds", "Anonymous test case *"), support.collectTestsInSuite(project, "[fast]"));
    assertEquals(Set.of("adds", "divides", "Anonymous test case *"), support.collectTestsInSuite(project, null));

    assertTrue(support.hasTestElement(project, "[slow]", "divides"));
    assertFalse(support.hasTestElement(project, "[fast]", "divides"));
    assertTrue(support.hasTestElement(project, null, "Anonymous test case *"));
    assertTrue(support.hasTestElement(project, "[math]", null));
    assertFalse(support.hasTestElement(project, "[plain]", null));
  }
}
