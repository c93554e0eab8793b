package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput
