/*
 * Carries toolchain environment problems; ExceptionIssue.createFrom turns the first one into an
 * EnvironmentIssue.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.toolchains.EnvironmentProblems

class MesonEnvironmentProblemException(val environmentProblems: EnvironmentProblems) : Exception()
