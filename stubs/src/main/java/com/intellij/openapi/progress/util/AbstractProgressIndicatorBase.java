// Stand-in for the host platform's AbstractProgressIndicatorBase: a progress that keeps its cancelled flag.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.EmptyProgressIndicator;

public class AbstractProgressIndicatorBase extends EmptyProgressIndicator {
}
