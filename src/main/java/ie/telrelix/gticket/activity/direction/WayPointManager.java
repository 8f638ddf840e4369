/*
 * Tracks a vehicle's progress along a route held as an ordered list of steps, each carrying a list
 * of points, by finding the step point nearest the vehicle and flagging earlier steps as reached.
 * makeNearWayPointAsReach sets a starting position in one pass, while Is_ReachedToWayPoint is
 * meant for each location update: it records the nearest unreached step and the step after it, and
 * returns true only when the nearest point is within 100 and is the last point of its step. Two
 * Consts indices carry state between these calls so that the end of a step is not reported twice.
 * The getters then read the reached flags to report the next stop, the instructions and the
 * remaining distance.
 */
package ie.telrelix.gticket.activity.direction;

import com.google.android.gms.maps.model.LatLng;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.models.NextStop;
import ie.telrelix.gticket.models.WayPointStep;
import ie.telrelix.gticket.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WayPointManager {

	/**
	 * Holds the reference passed to setWayPointSteps, so reached flags are written into the
	 * caller's step objects; most methods below iterate it without a null check.
	 */
	private List<WayPointStep> WayPointSteps = null;
	/**
	 * Set by Is_ReachedToWayPoint to the step after the nearest one, and read by getHtmlInfo and
	 * getStart_location.
	 */
	private WayPointStep finalWayPointStep = null;
	private static Logger logger = LoggerFactory.getLogger(WayPointManager.class);
	
	/**
	 * Index of the nearest unreached step from the last Is_ReachedToWayPoint call;
	 * NextWayPointIndex is always this plus one, or both are 0 after a miss.
	 */
	private int WayPointIndex;
	private int NextWayPointIndex;
	

	// marks every step before the one nearest to the vehicle as reached
	public void makeNearWayPointAsReach(LatLng locateVehicle) {

		if (WayPointSteps != null && WayPointSteps.size() != 0) {
			
			// Any real distance is below this start value, and the <= test makes a later point win
			// a tie, so on a tie the later step is chosen.
			double nearestDistanceFeet = 999999;
			int nearIndex  = 0;
		
			// Reached steps are searched too, so this can move progress backwards only in the
			// sense of recomputing the index; the loop below only sets flags to true.
			for (int i = 0; i < WayPointSteps.size(); i++) {
	
				WayPointStep waypoint = WayPointSteps.get(i);
				
				if (waypoint.getPoints() == null) {
					continue;
				}
				
				for (int j = 0; j < waypoint.getPoints().size(); j++) {
					
					LatLng calculateLatLng = waypoint.getPoints().get(j);
					double distanceFeet = Utils.getDistanceInFeet(locateVehicle, calculateLatLng); 

					// suppose user is more near to :3 index in list
					// so we choose index3
					if (distanceFeet <= nearestDistanceFeet) {
						
						nearestDistanceFeet = distanceFeet;
						nearIndex = i;
					}
				}
			}
			logger.debug("NearByIndex: "+nearIndex);
			
			// Example: nearest point in step 3 marks steps 0, 1 and 2 reached and sets NEAR to 3;
			// NEXT becomes -1, which no step index matches, so the next end-of-step check records
			// a fresh index.
			Consts.NEAR_WAYPOINT_INDEX =nearIndex;
			Consts.NEXT_WAYPOINT_INDEX = -1;
			for (int i =0; i<nearIndex ;i++) {
				WayPointStep waypoint = WayPointSteps.get(i);
				waypoint.setIs_reached(true);
			    
			}
		}
		
		
	}
	
	
	public boolean Is_ReachedToWayPoint(LatLng locateVehicle) {
		
		try
		{
		
		
		boolean found = false;
		
		// Reset on every call, so a call that finds no point leaves no step and index 0 for
		// getHtmlInfo, getStart_location and getDistance.
		finalWayPointStep = null;
		WayPointIndex = 0;
		NextWayPointIndex = 0;
		
		if (WayPointSteps != null && WayPointSteps.size() != 0) {
			
			double nearestDistanceFeet = 999999;
			boolean isEndOfWayPointReched = false;
			for (int i = 0; i < WayPointSteps.size(); i++) {
	
				WayPointStep waypoint = WayPointSteps.get(i);
				
				// Only unreached steps compete, so after a step end is reported the search moves
				// on to later steps.
				if (waypoint.is_reached())
					continue;
				
				if (waypoint.getPoints() == null) {
					continue;
				}
				
				
				for (int j = 0; j < waypoint.getPoints().size(); j++) {
					
					LatLng calculateLatLng = waypoint.getPoints().get(j);
					
					double distanceFeet = Utils.getDistanceInFeet(locateVehicle, calculateLatLng);
					
					
					// suppose user is more near to :3 index in list
					// so we choose index3
					if (distanceFeet <= nearestDistanceFeet) {
						
						nearestDistanceFeet = distanceFeet;
						WayPointIndex = i;
						NextWayPointIndex = i +1;
						
						if (j == waypoint.getPoints().size()-1) {
							// True only while the current best point is the final point of its
							// step; a later, closer point in the middle of a step clears it.
							isEndOfWayPointReched = true;
							
							
						} else {
							isEndOfWayPointReched = false;
						}
						
						if (i == WayPointSteps.size()-1) {
							
							// When the nearest step is the last one, the step before it is used.
							// With a single step, that step itself is used.
							finalWayPointStep = WayPointSteps.get(i > 0 ? i-1 : i);
						}
						else {
							// Example: nearest point in step 2 of 5 selects step 3, whose
							// instructions and start location are shown next.
							finalWayPointStep = WayPointSteps.get(NextWayPointIndex);
						}
						
					}
				}
			}
			
			// The limit of 100 is in the units returned by getDistanceInFeet.
			if (nearestDistanceFeet <= 100)
				found = true;
			else
				return false;
			
			
			// Reporting is held back only when both Consts indices equal this step, for example
			// NEAR 3 from makeNearWayPointAsReach and NEXT 3 from reporting the end of step 2;
			// otherwise NEXT is moved to the step after this one.
			if (isEndOfWayPointReched){

				// the end of this step counts only once per step index
				
				if (Consts.NEXT_WAYPOINT_INDEX == WayPointIndex) {
					if (Consts.NEAR_WAYPOINT_INDEX == WayPointIndex) {
						isEndOfWayPointReched=false;
					}
					else {
						isEndOfWayPointReched = true;
					}
					
				} else {
					Consts.NEXT_WAYPOINT_INDEX = NextWayPointIndex;
					isEndOfWayPointReched = true;
				}
					
			}
				
			
			
			if (found && finalWayPointStep != null && isEndOfWayPointReched) {
				// make stop NextWayPointIndex; as reached					
				for (int i = 0; i < NextWayPointIndex; i++) {
					WayPointStep waypoint = WayPointSteps.get(i);
					waypoint.setIs_reached(true);
				}
				
				// With 5 steps and nearest step 3, NextWayPointIndex 4 reaches the last index, so
				// step 4 is marked too and the whole route counts as reached.
				if (NextWayPointIndex  >= WayPointSteps.size()-1) {
					
					WayPointSteps.get(WayPointSteps.size()-1).setIs_reached(true);
				}
				
				
				return true;
			}
			else {
				return false;
			}
			
		}
		}
		catch (Exception ex) 
		{
			// Any exception is printed, and the method then returns false as if nothing was
			// reached.
			ex.printStackTrace();
			
		}
		
		return false;
		
	}

	public WayPointStep getFinalWayPointStep() {
		return finalWayPointStep;
	}

	public void setFinalWayPointStep(WayPointStep finalWayPointStep) {
		this.finalWayPointStep = finalWayPointStep;
	}

	public List<WayPointStep> getWayPointSteps() {
		return WayPointSteps;
	}

	public void setWayPointSteps(List<WayPointStep> wayPointSteps) {
		this.WayPointSteps = wayPointSteps;
	}

	public int getNextWayPointIndex() {
		return NextWayPointIndex;
	}

	public void setNextWayPointIndex(int nextWayPointIndex) {
		this.NextWayPointIndex = nextWayPointIndex;
	}

	public int getWayPointIndex() {
		return WayPointIndex;
	}

	public void setWayPointIndex(int wayPointIndex) {
	}
	
	public String getHtmlInfo() {
		
		if (finalWayPointStep != null)
			return finalWayPointStep.getHtml_instructions().toString();
		else
			return null;
		
		
	}
	
	public String getDistance() {
		
		// Reads the nearest step from the last check, not finalWayPointStep.
		return WayPointSteps.get(WayPointIndex).getDistance();
		
	}
	
	public LatLng getStart_location() {
		
		if (finalWayPointStep != null)
			return finalWayPointStep.getStart_location();
		else
			return null;
		
		
	}


	public boolean checkRouteHasNextStop() {

		// Returns true at the first stop step that is not yet reached, in list order.
		for (WayPointStep wayPointStep : WayPointSteps) {
			if (wayPointStep.is_Stop() && !wayPointStep.is_reached())
				return true;
		}
		
		
		return false;
		
		
	}


	public String getNextStopAddress() {
		
		// Stays empty when no unreached stop exists.
		String address = "";
		
		for (WayPointStep wayPointStep : WayPointSteps) {
			if (wayPointStep.is_Stop() && !wayPointStep.is_reached()) {
				address = wayPointStep.getNext_stop_address();
				break;
			}
				
		}
		return address;
	}


	public LatLng getNextStopLocation() {
		
		for (WayPointStep wayPointStep : WayPointSteps) {
			if (wayPointStep.is_Stop() && !wayPointStep.is_reached())
				return wayPointStep.getStart_location();
		
			
		}
		// Null when every stop is reached or the route has none.
		return null;
	}

		/**
		 * Sums straight-line legs in the units of getDistanceBetween, starting at the vehicle and
		 * following the start locations of the unreached steps; it ends at the next unreached stop
		 * if there is one, otherwise at the destination, and returns 0 when no step is unreached.
		 */
		public float getDistanceToReach(LatLng locateVehicle, LatLng destination) {
			
			float distinMet = 0;
			
			 if (checkRouteHasNextStop()) {
				 
				 logger.debug("inside Has next stop");
				 
				 // Keeps the unreached steps in route order, so leg i runs from step i-1 to step
				 // i.
				 List<WayPointStep> wayPointStepsNew = new ArrayList<WayPointStep>();
				 
				for (WayPointStep wayPointStep : WayPointSteps) {
					// if this step is reached then ignore, else add to calculation
					if (!wayPointStep.is_reached())
					{
						wayPointStepsNew.add(wayPointStep);
						
					}
						
				}
				
				
				for (int i = 0; i < wayPointStepsNew.size(); i++) {
					WayPointStep wayPointStep = wayPointStepsNew.get(i);
												
					if (i==0 ) {
						LatLng calculateLatLng = wayPointStep.getStart_location();
						distinMet = Utils.getDistanceBetween(locateVehicle, calculateLatLng);
					} else
					{
						WayPointStep wayPointStepBefor = wayPointStepsNew.get(i-1);
						
						LatLng calculateLatLng = wayPointStepBefor.getStart_location();
						LatLng curLatLng = wayPointStep.getStart_location();
						distinMet +=Utils.getDistanceBetween(calculateLatLng, curLatLng);
						
						// Checked only from the second unreached step on, so an unreached stop in
						// first position does not end the sum there. Example: unreached A, B
						// (stop), C gives vehicle to A plus A to B.
						if (wayPointStep.is_Stop()) {
							break;
						}
						
					}
					
				}
				 
				 
			 }
			 else {
				 
				 logger.debug("inside No Has next stop");
				 
				 List<WayPointStep> wayPointStepsNew = new ArrayList<WayPointStep>();
				 
					for (WayPointStep wayPointStep : WayPointSteps) {
						// if this step is reached then ignore, else add to calculation
						if (!wayPointStep.is_reached())
						{
							wayPointStepsNew.add(wayPointStep);
							
						}
							
					}
					
					
					// Example: unreached A, B, C gives vehicle to A, A to B, B to C, then C to
					// destination.
					for (int i = 0; i < wayPointStepsNew.size(); i++) {
						WayPointStep wayPointStep = wayPointStepsNew.get(i);
													
						if (i==0 ) {
							
							LatLng calculateLatLng = wayPointStep.getStart_location();

							distinMet = Utils.getDistanceBetween(locateVehicle, calculateLatLng);
							
							// A single unreached step never enters the else branch, so its leg to
							// the destination is added here.
							if (wayPointStepsNew.size() == 1) {
								distinMet += Utils.getDistanceBetween(calculateLatLng, destination);
							}
							
						} else
						{
							WayPointStep wayPointStepBefor = wayPointStepsNew.get(i-1);
							
							LatLng calculateLatLng = wayPointStepBefor.getStart_location();
							LatLng curLatLng = wayPointStep.getStart_location();
							distinMet +=Utils.getDistanceBetween(calculateLatLng, curLatLng);
							
							// This final leg is added here when there are at least two unreached
							// steps; with one, it is added above.
							if (i == (wayPointStepsNew.size()-1)) {
								
								wayPointStep = wayPointStepsNew.get(i);
								curLatLng = wayPointStep.getStart_location();
								distinMet += Utils.getDistanceBetween(curLatLng, destination);
								
								
							}
							logger.debug("inside waypoint manager distinMet: "+ distinMet);
						}
						
					}
				 
			 }
			
				return distinMet;
		}
		
		
		
		public List<NextStop> getNextStops() {
			
			List<NextStop> nextStops = new ArrayList<NextStop>();
			
			// Collects every unreached stop in route order; the list is empty when there are none.
			for (WayPointStep wayPointStep : WayPointSteps) {
				if (wayPointStep.is_Stop() && !wayPointStep.is_reached()) {
					nextStops.add(new NextStop(wayPointStep.getStart_location(), wayPointStep.getNext_stop_address()));
				}
			}
			
			return nextStops;
		}
	}
