/*
 * Orders Choice objects ascending by the distance the DataMap holds for each key. Ties put
 * preferred choices first, then heavier weights first, because the last comparison negates
 * Geometry.compare.
 */
package chart.placement;

import graph.DataMap;

import java.util.Comparator;

class DistanceComparator implements Comparator {
  private final DataMap totalDistances;
  private final ChoiceSorter owner;
  DistanceComparator( final ChoiceSorter sorter,final DataMap distances){
    owner=sorter;
    totalDistances=distances;
  }
  public int compare(final Object obj1,final Object obj2){
	Choice first;
	Choice second;
	second=(Choice)obj2;
	first=(Choice)obj1;
    final int result=Geometry.compare(totalDistances.getDouble(first.getKey()),totalDistances.getDouble(second.getKey()));
    if(result!=0)
    	return result;
    else 
    	if(first.isPreferred()!=second.isPreferred())
    		return first.isPreferred()?-1:1;
    return -Geometry.compare(first.getWeight(),second.getWeight());
  }
}
