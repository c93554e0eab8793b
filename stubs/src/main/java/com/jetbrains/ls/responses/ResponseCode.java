package com.jetbrains.ls.responses;

// Stand-in for the host platform's ResponseCode: only what this project calls.
public class ResponseCode {
}
