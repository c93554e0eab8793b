// Stand-in for the graph-layout library's CandidateSet: a node's port candidates, in order; DATA_KEY is the key of the
// graph's data provider that gives each node its set.
package chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CandidateSet implements Iterable<CandidateEntry> {
  public static final Object DATA_KEY = "chart.CandidateSet.DATA_KEY";

  private final List<CandidateEntry> entries = new ArrayList<>();

  public void add(Candidate candidate, int capacity) { entries.add(new CandidateEntry(candidate, capacity)); }

  @Override public Iterator<CandidateEntry> iterator() { return entries.iterator(); }
}
