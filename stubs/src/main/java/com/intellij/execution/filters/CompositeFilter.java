// Stand-in for the host platform's filter made of several: each line goes through all of them, their results joined.
package com.intellij.execution.filters;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class CompositeFilter implements Filter {
  private final List<Filter> filters;

  public CompositeFilter(Project project, List<? extends Filter> filters) { this.filters = new ArrayList<>(filters); }

  @Override public Result applyFilter(String line, int entireLength) {
    List<ResultItem> items = new ArrayList<>();
    for (Filter filter : filters) {
      Result result = filter.applyFilter(line, entireLength);
      if (result != null) items.addAll(result.getResultItems());
    }
    return items.isEmpty() ? null : new Result(items);
  }

  /** Heavy filters (that read the whole document at once) are not run by the stand-in. */
  public boolean shouldRunHeavy() { return false; }

  public void applyHeavyFilter(Document copiedFragment, int startOffset, int startLineNumber, Consumer<? super Result> consumer) { }
}
