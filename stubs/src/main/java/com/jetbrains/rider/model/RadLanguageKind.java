// Stand-in for the language backend's rd model: the language a file is resolved in.
package com.jetbrains.rider.model;

public enum RadLanguageKind { C, Cpp, CUDA }
