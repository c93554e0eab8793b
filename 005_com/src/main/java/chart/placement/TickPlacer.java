/*
 * Generates candidate tick positions on the borders of nodes that have more than one edge.
 * computeTicks walks the context's nodes and copies fixed candidates, or every given candidate
 * when a node has at most one edge. It gathers the sides of the remaining candidates into a bit
 * mask and calls placeTicks. placeTicks treats the end segments of attached edges as obstacles on
 * each allowed side. spreadTicks splits the tick budget over the gaps between obstacles, and
 * candidateTicks places ticks in each gap, either on the grid or at minimum-distance spacing.
 */
package chart.placement;

import chart.Candidate;
import chart.CandidateEntry;
import chart.CandidateSet;
import chart.LayoutGraph;
import chart.NodeLayout;
import geom.Point;
import graph.DataProvider;
import graph.Edge;
import graph.Node;
import graph.NodeCursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class TickPlacer {
	private final TickPlacementStage owner;
	/**
	 * When true, ticks are laid out as a center tick plus symmetric pairs, and even gap shares are
	 * raised to odd ones.
	 */
	private boolean forceOdd;
	private int maxTicks;
	/**
	 * The requested ticks per side are the node's edge count times this value: 4 edges give 12,
	 * which spreadTicks then caps at maxTicks.
	 */
	private int countMultiplier;
	TickPlacer(TickPlacementStage stage){
		owner=stage;
		forceOdd=true;
		maxTicks=20;
		countMultiplier=3;
	}
	void computeTicks(final PlacementContext context){
		final DataProvider provider=context.getGraph().getDataProvider(CandidateSet.DATA_KEY);
		for(NodeCursor cursor=context.nodes();cursor.isValid();cursor.next()){
			final Node node=cursor.node();
			final int edgeCount=context.getEdges(cursor.node()).size();
			int sideMask=0;
			final CandidateSet candidates=new CandidateSet();
			// Without a candidate set every side is allowed (mask 255). With a set, the mask holds
			// only the sides of non-fixed candidates, so a set of fixed candidates alone yields
			// mask 0 and no new ticks.
			if(provider!=null&&provider.get(node)!=null){
				for(Iterator it=((CandidateSet)provider.get(node)).iterator();it.hasNext();){
					final Candidate candidate=((CandidateEntry)it.next()).getCandidate();
					// fixed candidates, and all candidates of nodes with at most one edge, are kept as given
					if(candidate.isFixed()||edgeCount<=1)
						candidates.add(candidate,1);
					else
						sideMask|=candidate.getSide();
				}
			}
			else
				sideMask=255;
			// Nodes with at most one edge keep only the copied candidates, yet every node still
			// receives a set, possibly empty.
			if(edgeCount>1)
				placeTicks(context.getGraph(),node,edgeCount*countMultiplier,sideMask,candidates);
			context.setCandidates(node,candidates);
		}
	}
	void placeTicks(final LayoutGraph graph,final Node node,final int count,final int sideMask,final CandidateSet candidates){
		final List obstacles=new ArrayList();
		// end segments of the edges at this node are obstacles for new ticks
		for(Edge edge=node.firstOutEdge();edge!=null;edge=edge.nextOutEdge()){
			final Segment segment=Geometry.endSegment(graph.getEdgeLayout(edge).getPath(),true);
			if(segment!=null)
				obstacles.add(Geometry.normalize(segment));
		}
		// A self-loop appears in both edge loops, so it contributes two obstacle segments.
		for(Edge edge=node.firstInEdge();edge!=null;edge=edge.nextInEdge()){
			final Segment segment=Geometry.endSegment(graph.getEdgeLayout(edge).getPath(),false);
			if(segment!=null)
				obstacles.add(Geometry.normalize(segment));
		}
		final NodeLayout layout=graph.getNodeLayout(node);
		final Point center=graph.getCenter(node);
		final Segment[] sides=Geometry.borderSegments(layout);
		for(int i=0;i<sides.length;i++){
			// getSides() is indexed in parallel with borderSegments, and sides whose bit is
			// missing from sideMask get no ticks.
			if((TickPlacementStage.getSides()[i]&sideMask)==0)
				continue;
			final Segment side=Geometry.normalize(sides[i]);
			// On a horizontal side, ticks vary in x and the fixed offset is the y distance from
			// the center; vertical sides swap the two.
			final boolean horizontal=side.getStartY()==side.getEndY();
			final double offset=Geometry.coordinate(side.getStart(),!horizontal)-Geometry.coordinate(center,!horizontal);
			final double start=Geometry.roundCoordinate(Geometry.coordinate(side.getStart(),horizontal));
			final double end=Geometry.roundCoordinate(Geometry.coordinate(side.getEnd(),horizontal));
			// Cost starts at 0.2 at the center and rises by 0.2 per side length: on a side from 0
			// to 100 the slope is 0.002, so a tick 50 from the center costs 0.3.
			final double costSlope=0.2/(end-start);
			for(Iterator it=spreadTicks(count,Geometry.obstaclePositions(side,obstacles),start,end,horizontal).iterator();it.hasNext();){
				final double position=(Double)it.next()-Geometry.coordinate(center,horizontal);
				// the cost grows with the distance from the node center
				final double cost=costSlope*Math.abs(position)+0.2;
				if(horizontal)
					candidates.add(Candidate.create(position,offset,TickPlacementStage.getSides()[i],cost),1);
				else
					candidates.add(Candidate.create(offset,position,TickPlacementStage.getSides()[i],cost),1);
			}
		}
	}
	private ArrayList spreadTicks(final int count,final double[] obstacles,final double start,final double end,final boolean horizontal){
		final int[] counts=countPerInterval(obstacles,start,end,horizontal);
		int total=0;
		for(int i=0;i<counts.length;i++)
			total+=counts[i];
		// The budget is the smallest of free capacity, maxTicks and the requested count:
		// capacities {3,5} with count 12 give min(8,20,12)=8.
		int remaining=Math.min(total,Math.min(maxTicks,count));
		final ArrayList list=new ArrayList(remaining);
		double from=start;
		// distribute the ticks over the gaps between obstacles in proportion to their capacity
		for(int i=0;i<obstacles.length&&total>0;i++){
			final double obstacle=obstacles[i];
			// With remaining 8, total 8 and counts[0]=3, the share is ceil(24/8)=3. Under forceOdd
			// an even share is raised by one.
			final int share=(int)Math.ceil((double)(remaining*counts[i])/total);
			final Collection ticks=candidateTicks(forceOdd&&(share&1)==0?share+1:share,from,obstacle-owner.getMinDistance(),horizontal);
			list.addAll(ticks);
			// remaining drops by the ticks actually placed, and total drops by this gap's
			// capacity, so later shares stay proportional to what is left.
			remaining-=ticks.size();
			total-=counts[i];
			from=obstacle+owner.getMinDistance();
		}
		// The stretch after the last processed obstacle takes whatever budget is left; with no
		// obstacles it takes all of it.
		list.addAll(candidateTicks(remaining,from,end,horizontal));
		return list;
	}
	ArrayList candidateTicks(final int count,final double from,final double to,final boolean horizontal){
		// An empty or reversed interval, or a count of zero or less, yields an empty list.
		if(to<from||count<=0)
			return new ArrayList(1);
		final ArrayList list=new ArrayList(count);
		if(owner.isGridEnabled()){
			int origin=(int)(horizontal?TickPlacementStage.getSettings(owner).getGridOrigin().getX():TickPlacementStage.getSettings(owner).getGridOrigin().getY());
			final double[] bounds=tickBounds(from,to,horizontal);
			final double step=bounds[0];
			final double first=bounds[1];
			final double last=bounds[2];
			// No grid position lies between the aligned bounds, so there is no tick.
			if(last<first)
				return list;
			final int available=countTicks(from,to,horizontal);
			if(forceOdd){
				final double center=Geometry.snapToGrid(0.5*(from+to),origin,owner.getGridSpacing(),first,last);
				if(Double.isNaN(center))
					return list;
				list.add(new Double(center));
				// Pairs are spaced by whole steps so that half the available positions cover half
				// the requested ticks: available 9 and count 5 give floor(4/2)=2 steps.
				final double spacing=count==1?step:
					step*Math.max(1.0,Math.floor(Math.floor(0.5*(available-1))/Math.ceil(0.5*(count-1))));
				// add ticks alternately below and above the center
				for(int k=1;list.size()<count;k++){
					final double lower=center-spacing*k;
					if(from<=lower)
						list.add(new Double(Math.floor(lower+0.5)));
					final double upper=center+spacing*k;
					if(upper<=to&&list.size()<count)
						list.add(new Double(Math.floor(upper+0.5)));
					// Once both positions for this k fall outside the interval, no larger k can
					// fit, so the list may end shorter than count.
					if(lower<from&&to<upper)
						return list;
				}
				return list;
			}
			// Here too the spacing is a whole number of steps: available 9 and count 4 give
			// floor(8/3)=2 steps.
			final double spacing=count==1?step:step*Math.max(1.0,Math.floor((double)(available-1)/(count-1)));
			for(double position=first;list.size()<count&&position<=last;position+=spacing)
				list.add(new Double(Math.floor(position+0.5)));
			return list;
		}
		final double lower=Geometry.ceilValue(from);
		final double upper=Geometry.floorValue(to);
		if(forceOdd){
			final double center=0.5*(lower+upper);
			list.add(new Double(Geometry.roundValue(center)));
			// Before rounding, lower 0, upper 100, count 5 and minDistance 10 give spacing 20 and
			// ticks at 50, 70, 30, 90, 10.
			final double spacing=Math.max(Math.floor((upper-lower)/count),owner.getMinDistance());
			final double half=0.5*(upper-lower);
			for(double distance=spacing;list.size()<count&&distance<=half;distance+=spacing){
				list.add(new Double(Geometry.roundValue(center+distance)));
				if(list.size()<count)
					list.add(new Double(Geometry.roundValue(center-distance)));
			}
			return list;
		}
		final double spacing=count==1?owner.getMinDistance():Math.max(
			Math.floor((upper-lower)/(count-1)),owner.getMinDistance());
		// The run starts half the rounded remainder of the length modulo spacing past lower, which
		// centers the ticks in the interval.
		double position=lower+0.5*Geometry.roundValue((upper-lower)%spacing);
		while(position<=upper&&list.size()<count){
			list.add(new Double(Geometry.roundValue(position)));
			position+=spacing;
		}
		return list;
	}
	int[] countPerInterval(final double[] obstacles,final double start,final double end,
			final boolean horizontal){
		double from=start;
		// Each gap stays at least one unit clear of an obstacle even when minDistance is smaller.
		// counts has one extra slot for the stretch after the last obstacle.
		final double gap=Math.max(owner.getMinDistance(),1.0);
		final int[] counts=new int[obstacles.length+1];
		for(int i=0;i<obstacles.length;++i){
			counts[i]+=countTicks(from,obstacles[i]-gap,horizontal);
			from=obstacles[i]+gap;
		}
		counts[counts.length-1]+=countTicks(from,end,horizontal);
		return counts;
	}
	int countTicks(final double from,final double to,final boolean horizontal){
		if(to<from)
			return 0;
		if(owner.isGridEnabled()){
			final double[] bounds=tickBounds(from,to,horizontal);
			final double step=bounds[0];
			final double last=bounds[2];
			final double first=bounds[1];
			if(last<first)
				return 0;
			if(forceOdd){
				final double center=Geometry.snapToGrid(0.5*(from+to),(int)(horizontal?TickPlacementStage.getSettings(owner).getGridOrigin().getX():TickPlacementStage.getSettings(owner).getGridOrigin().getY()), owner.getGridSpacing(), first, last);
				if(Double.isNaN(center))
					return 0;
				// Counts the center plus the whole steps that fit up to last and down to first.
				return 1 + (int)Math.floor((last-center)/step)+(int)Math.floor((center-first)/step);
			}
			return 1 + (int)Math.floor((last-first)/step);
		}
		if(forceOdd)
			return 1 + 2*(int)Math.floor(0.5*(to-from)/owner.getMinDistance());
		return 1 + (int) Math.floor((to-from)/owner.getMinDistance());
	}
	private double[] tickBounds(final double from,final double to,final boolean horizontal){
		int origin=(int)(horizontal?TickPlacementStage.getSettings(owner).getGridOrigin().getX():TickPlacementStage.getSettings(owner).getGridOrigin().getY());
		final double[] bounds=new double[3];
		// step is minDistance rounded up to whole grid spacings and is at least 1: minDistance 15
		// with spacing 10 gives 20.
		bounds[0]=Math.max(1.0,Math.ceil((double)owner.getMinDistance()/owner.getGridSpacing())*owner.getGridSpacing());
		bounds[1]=Geometry.alignToGrid(from,origin,owner.getGridSpacing(),true);
		bounds[2]=Geometry.alignToGrid(to,origin,owner.getGridSpacing(),false);
		return bounds;
	}
	/**
	 * The static setters change one placer's setting and return the value that was set.
	 */
	static boolean setForceOdd(TickPlacer placer,boolean forceOdd){
		placer.forceOdd=forceOdd;
		return forceOdd;
	}
	static int setMaxTicks(TickPlacer placer,int maxTicks){
		placer.maxTicks=maxTicks;
		return maxTicks;
	}
	static int setCountMultiplier(TickPlacer placer,int countMultiplier){
		placer.countMultiplier=countMultiplier;
		return countMultiplier;
	}
}
