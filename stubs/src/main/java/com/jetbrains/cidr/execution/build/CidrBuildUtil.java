// Stand-in for the C/C++ engine's CidrBuildUtil: a build's result as a project task result.
package com.jetbrains.cidr.execution.build;

import com.intellij.task.ProjectTaskRunner;
import com.intellij.task.TaskRunnerResults;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public final class CidrBuildUtil {
  private CidrBuildUtil() { }

  public static Promise<ProjectTaskRunner.Result> toPromise(CidrBuildResult result) {
    AsyncPromise<ProjectTaskRunner.Result> promise = new AsyncPromise<>();
    promise.setResult(result.getSucceeded() ? TaskRunnerResults.SUCCESS : TaskRunnerResults.FAILURE);
    return promise;
  }
}
