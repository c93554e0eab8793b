package com.jetbrains.cidr.execution.testing.tcatch;

import com.jetbrains.cidr.execution.testing.CidrTestLanguageSupport;

/**
 * What the run configuration editor asks about the project's Catch tests; registered as an application service.
 * Suites are Catch tag strings such as "[fast][math]".
 */
public interface CatchTestLanguageSupport extends CidrTestLanguageSupport {
}
