// Stand-in for the host platform's skipped build result.
package com.intellij.build.events.impl;

import com.intellij.build.events.SkippedResult;

public class SkippedResultImpl implements SkippedResult {
}
