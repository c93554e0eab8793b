// Stand-in for the performance-testing plug-in's ProjectLoaded: the test script that the system property names.
package com.jetbrains.performancePlugin;

public final class ProjectLoaded {
  public static final String TEST_SCRIPT_FILE_PATH = System.getProperty("testscript.filename");
}
