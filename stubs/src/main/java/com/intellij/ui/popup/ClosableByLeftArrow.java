// Stand-in for the host platform's marker of popup steps that the left arrow key closes.
package com.intellij.ui.popup;

public interface ClosableByLeftArrow {
}
