package com.jetbrains.ls.responses;

// Stand-in for the host platform's License: only what this project calls.
public interface License {
}
