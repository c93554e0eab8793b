// Stand-in for the host platform's successful build result.
package com.intellij.build.events.impl;

import com.intellij.build.events.SuccessResult;

public class SuccessResultImpl implements SuccessResult {
}
