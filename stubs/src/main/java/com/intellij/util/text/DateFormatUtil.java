package com.intellij.util.text;

// Stand-in for the host platform's DateFormatUtil: only what this project calls.
public class DateFormatUtil {
}
