// Stand-in for the graph-layout library's CandidateEntry: a candidate and how many edges it may take.
package chart;

public class CandidateEntry {
  private final Candidate candidate;
  private final int capacity;

  CandidateEntry(Candidate candidate, int capacity) {
    this.candidate = candidate;
    this.capacity = capacity;
  }

  public Candidate getCandidate() { return candidate; }
}
