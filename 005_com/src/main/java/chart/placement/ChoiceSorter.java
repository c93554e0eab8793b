package chart.placement;

import graph.DataMap;

import java.util.List;

/**
 * Puts choices in the order in which they are tried.
 */
class ChoiceSorter {
  /** Sorts the choices by their total distance in the map, see DistanceComparator. */
  @SuppressWarnings("unchecked")
  void sort(final List<Choice> choices, final DataMap totalDistances) {
    choices.sort(new DistanceComparator(this, totalDistances));
  }
}
