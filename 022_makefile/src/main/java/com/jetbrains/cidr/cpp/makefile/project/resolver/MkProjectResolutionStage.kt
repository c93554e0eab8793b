/*
 * Empty marker type that resolution stages such as MkProjectUploader extend.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver

interface MkProjectResolutionStage
