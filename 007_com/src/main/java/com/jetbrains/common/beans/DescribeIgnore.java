package com.jetbrains.common.beans;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class DescribeIgnore {
}
