package chart.placement;

/**
 * One option to choose among: its key in the distance map, whether it is preferred, and its weight.
 */
class Choice {
  private final Object key;
  private final boolean preferred;
  private final double weight;

  Choice(final Object key, final boolean preferred, final double weight) {
    this.key = key;
    this.preferred = preferred;
    this.weight = weight;
  }

  Object getKey() { return key; }

  boolean isPreferred() { return preferred; }

  double getWeight() { return weight; }
}
