package com.jetbrains.cidr.cpp.toolchains.msvc

// This is a stub
