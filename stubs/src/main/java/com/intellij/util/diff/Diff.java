// Stand-in for the host platform's Diff: the changes that turn one array into another, found through their longest
// common subsequence.
package com.intellij.util.diff;

import com.intellij.util.containers.HashingStrategy;

public final class Diff {
  private Diff() { }

  /** One change: [deleted] items of the first array from [line0] were replaced by [inserted] items of the second
   *  from [line1]; [link] is the next change. */
  public static final class Change {
    public final int line0;
    public final int line1;
    public final int deleted;
    public final int inserted;
    public Change link;

    public Change(int line0, int line1, int deleted, int inserted, Change link) {
      this.line0 = line0;
      this.line1 = line1;
      this.deleted = deleted;
      this.inserted = inserted;
      this.link = link;
    }
  }

  /** The changes from [before] to [after], first to last, or null when they are equal. */
  public static <T> Change buildChanges(T[] before, T[] after, HashingStrategy<? super T> strategy) {
    int n = before.length, m = after.length;
    int[][] lcs = new int[n + 1][m + 1];
    for (int i = n - 1; i >= 0; i--) {
      for (int j = m - 1; j >= 0; j--) {
        lcs[i][j] = same(strategy, before[i], after[j]) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
      }
    }
    Change first = null, last = null;
    int i = 0, j = 0;
    while (i < n || j < m) {
      if (i < n && j < m && same(strategy, before[i], after[j])) { i++; j++; continue; }
      int i0 = i, j0 = j;
      while (i < n || j < m) {
        if (i < n && j < m && same(strategy, before[i], after[j])) break;
        if (j >= m || (i < n && lcs[i + 1][j] >= lcs[i][j + 1])) i++; else j++;
      }
      Change change = new Change(i0, j0, i - i0, j - j0, null);
      if (last == null) first = change; else last.link = change;
      last = change;
    }
    return first;
  }

  private static <T> boolean same(HashingStrategy<? super T> strategy, T a, T b) {
    return strategy.hashCode(a) == strategy.hashCode(b) && strategy.equals(a, b);
  }
}
