// Stand-in for the host platform's SlowOperations: marks code that may do slow work on the UI thread; nothing is checked here.
package com.intellij.util;

import com.intellij.openapi.application.AccessToken;

public final class SlowOperations {
  private SlowOperations() { }

  public static AccessToken knownIssue(String ticket) { return AccessToken.EMPTY_ACCESS_TOKEN; }

  public static AccessToken startSection(String name) { return AccessToken.EMPTY_ACCESS_TOKEN; }
}
