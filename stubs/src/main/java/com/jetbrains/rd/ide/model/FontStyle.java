// Stand-in for the rd protocol model's FontStyle.
package com.jetbrains.rd.ide.model;

public enum FontStyle { Regular, Bold, Italic, Underline, Strikeout }
