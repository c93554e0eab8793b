// Stand-in for the host platform's ProjectTask: a unit of work (a build) that project task runners run.
package com.intellij.task;

public interface ProjectTask {
}
