/*
 * Declares an empty class with no members or behaviour.
 */
package com.jetbrains.cidr.cpp.makefile.io

class MkEnvPath
