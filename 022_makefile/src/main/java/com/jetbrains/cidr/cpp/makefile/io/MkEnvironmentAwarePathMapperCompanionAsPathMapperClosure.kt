/*
 * Binds a given CPPEnvironment to an MkEnvironmentAwarePathMapper implementation.
 */
package com.jetbrains.cidr.cpp.makefile.io

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

class MkEnvironmentAwarePathMapperCompanionAsPathMapperClosure(override val environment: CPPEnvironment) : MkEnvironmentAwarePathMapper {
}
