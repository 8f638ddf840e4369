/*
 * Tracks whether the selected vehicle is moving, briefly stopped or parked, using a single shared
 * instance fed with location fixes. updateVehicleLocation drops fixes that arrive sooner than the
 * update period, then passes each accepted fix and the elapsed milliseconds to updateStatus.
 * updateStatus measures the distance from the previous fix, runs a three-state machine and writes
 * a vehicle event to the database on each transition. Trip distance and time build up while moving
 * and are attached to the stopped or parked event before being reset, so the logging calls must
 * run before the reset.
 */
package ie.telrelix.gticket.events.vehicle;

import android.location.Location;

import ie.telrelix.clientlib.enums.DistanceUnits;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.locationupdates.Session;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;

import java.sql.Timestamp;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleMonitor {
    private static Logger logger= LoggerFactory.getLogger(VehicleMonitor.class);
    /**
     * Guards the lazy creation in getInstance.
     */
    private static Object sLock = new Object();
    private static VehicleMonitor instance = null;
    private VehicleStatus currentStatus;
    private Location lastLocation;
    private double distanceSinceLastStop;
    private long secondsSinceLastStop;
    private long lastUpdateTime=0;
    private long secondsStopped;
    /**
     * Wall-clock time at which the MOVING to STOPPED switch was detected; the stopped and parked
     * events are backdated from it.
     */
    private long actualStopTimeMilliseconds;
    private double distanceSinceLogin;


    /**
     * Seeds the baseline from the session's current fix when one exists and starts in the parked
     * state, so the first large jump is logged as a moving event.
     */
    private VehicleMonitor(){
        Location location=Session.getCurrentLocationInfo();
        if (location!=null){
            lastLocation=location;
        }
        distanceSinceLogin=0;
        lastUpdateTime=0;
        currentStatus=VehicleStatus.VEHICLE_PARKED;

    }

    /**
     * Creates the instance at most once under sLock; the second null check stops a thread that
     * waited on the lock from building another.
     */
    public static VehicleMonitor getInstance() {
        if (instance ==null){
            synchronized(sLock){
                if (instance ==null){
                    instance =new VehicleMonitor();
                }
            }
        }
        return instance;
    }

    public void updateVehicleLocation(Location newLocation){
        // nanoTime is monotonic, so changes to the wall clock do not skew the interval; dividing
        // by 1,000,000 gives milliseconds.
        long now=System.nanoTime();
        long timeSinceLastUpdate=(now-lastUpdateTime)/1000000;
        // The period is in seconds, since it is scaled by 1000 to compare with milliseconds; if it
        // were 10, a fix 9,500 ms after the last accepted one would be dropped and lastUpdateTime
        // left unchanged.
        if (timeSinceLastUpdate>Consts.VEHICLE_UPDATE_PERIOD*1000){
            lastUpdateTime=now;
            updateStatus(newLocation,timeSinceLastUpdate);

        }



    }

    /**
     * Returns true only when the state changed. Seconds are truncated, so 2,999 ms counts as 2 s.
     */
    private boolean updateStatus(Location newLocation,long timeSinceLastUpdate){
        double distance=0;
        long seconds=timeSinceLastUpdate/1000;
        // With no earlier fix the distance stays 0 and the new fix becomes the baseline.
        if (lastLocation!=null){
            distance=Math.abs(lastLocation.distanceTo(newLocation));
            distanceSinceLogin+=distance;
            logger.debug("VEHICLE MONITOR: Travelled = "+distance+" metres in "+seconds+"seconds.");
        }else{
            lastLocation=newLocation;
        }
        boolean statusChanged=true;
        logger.debug("VEHICLE MONITOR: Distance Since Stop = "+distanceSinceLastStop+"; Time Since Stop = "+secondsSinceLastStop+" State: "+currentStatus.toString());
        switch (currentStatus){
            case VEHICLE_MOVING:
                // Totals are added before the stop test, so the interval in which the stop is
                // detected still counts toward the trip.
                distanceSinceLastStop+=distance;
                secondsSinceLastStop+=seconds;
                if (isStopped(distance,seconds)){
                    currentStatus=VehicleStatus.VEHICLE_STOPPED;
                    actualStopTimeMilliseconds=System.currentTimeMillis();
                    logger.debug("VEHICLE MONITOR: Vehicle is stopping");
                }else{
                    statusChanged=false;
                }
                break;
            case VEHICLE_STOPPED:
                // The parked test runs first and updates secondsStopped, which continues the count
                // that isStopped built up while moving.
                if (isParked(distance,seconds)){
                    currentStatus=VehicleStatus.VEHICLE_PARKED;
                    logParkedEvent();
                    distanceSinceLastStop =0;
                    secondsSinceLastStop=0;
                    logger.debug("VEHICLE MONITOR: Vehicle is PARKED");
                }else if (isMoving(distance,seconds)){
                    currentStatus=VehicleStatus.VEHICLE_MOVING;
                    // The stopped event is written before the totals are reset so its notes carry
                    // the finished trip's distance and time.
                    logStoppedEvent();
                    distanceSinceLastStop =0;
                    secondsSinceLastStop=0;
                    logMovingEvent();
                    logger.debug("VEHICLE MONITOR: Vehicle stopped and is moving again");
                }else {
                  statusChanged=false;
                }
                break;
            case VEHICLE_PARKED:
                if (isMoving(distance,seconds)){
                    currentStatus=VehicleStatus.VEHICLE_MOVING;
                    // Clears the stationary count so the next stop detection starts from zero.
                    secondsStopped=0;
                    logMovingEvent();
                    logger.debug("VEHICLE MONITOR: Vehicle is parked");
                }else{
                    statusChanged=false;
                }
                break;
            default:
                logger.error("RouteMonitor Exception: Invalid Current Satus.");
                statusChanged=false;

        }
        // Replaced only after the switch, so the log methods called above still see the previous
        // fix in lastLocation.
        lastLocation=newLocation;
        return statusChanged;
    }


    /**
     * secondsStopped accumulates only across consecutive intervals below the stop threshold; any
     * longer hop resets it to 0.
     */
    private boolean isStopped(double distanceInMetres,long timeInSeconds){
        if (distanceInMetres < Consts.VEHICLE_STOP_THRESHOLD) {
            secondsStopped+=timeInSeconds;
        }else{
            secondsStopped=0;
        }
        return secondsStopped>=Consts.VEHICLE_STOP_TIME;
    }

    /**
     * Same counting as isStopped, shared through secondsStopped, but compared with the longer park
     * time.
     */
    private boolean isParked(double distanceInMetres,long timeInSeconds){
        if (distanceInMetres < Consts.VEHICLE_STOP_THRESHOLD) {
            secondsStopped+=timeInSeconds;
        }else{
            secondsStopped=0;
        }
        return secondsStopped>=Consts.VEHICLE_PARK_TIME;
    }

    private boolean isMoving(double distanceInMetres,long timeInSeconds){

        return distanceInMetres>Consts.VEHICLE_MOVING_THRESHOLD;
    }

    /**
     * Builds a description from the selected registration and coordinates; stopped and parked
     * events also get notes with the trip converted from metres to miles, for example 3,218.688 m
     * becomes 2.0. Any other event type throws, and the callers catch and log it.
     */
    private void logVehicleEvent(MobileEventDesc eventType,Location location,Timestamp timestamp) throws Exception{
        VehicleEventAdditionalNotes additionalNotes=new VehicleEventAdditionalNotes(eventType,location,timestamp);
        String registration= PreferencesHelper.getSelectedVehicle();
        String description;
        VehicleEventAdditionalNotes notes;
        switch (eventType){
        case VEHICLE_MOVING:
            description=String.format("Vehicle %1s moving at lat = %2f, long = %3f", registration, location.getLatitude(), location.getLongitude());
            notes=new VehicleEventAdditionalNotes(eventType,location,timestamp);
            break;
            case VEHICLE_STOPPED:
                description=String.format("Vehicle %1s stopped at lat = %2f, long = %3f",registration,location.getLatitude(),location.getLongitude());
                notes=new VehicleEventAdditionalNotes(eventType,location,timestamp);
                notes.setDistanceTravelled(new TripDistance(distanceSinceLastStop/1609.344, DistanceUnits.MILES, secondsSinceLastStop, TimeUnit.SECONDS,"ActualDistanceTravelled"));
                break;
            case VEHICLE_PARKED:
                description=String.format("Vehicle %1s parked at lat = %2f, long = %3f",registration,location.getLatitude(),location.getLongitude());
                notes=new VehicleEventAdditionalNotes(eventType,location,timestamp);
                notes.setDistanceTravelled(new TripDistance(distanceSinceLastStop/1609.344, DistanceUnits.MILES,secondsSinceLastStop,TimeUnit.SECONDS,"ActualDistanceTravelled"));
                break;
            default:
                throw new Exception("Invalid Vehicle Event: "+eventType.toString());

        }
        VehicleEventInfoFactory factory= new VehicleEventInfoFactory();
        HandheldEventInfo vehicleEvent=factory.createEventInfo(eventType,description,notes,timestamp);
        vehicleEvent.saveToDatabase();
    }

    private void logMovingEvent(){
        // Stamped with the current time, unlike the stopped and parked events.
        Timestamp timestamp=new Timestamp(System.currentTimeMillis());
        try {
            logVehicleEvent(MobileEventDesc.VEHICLE_MOVING,lastLocation,timestamp);

        }catch (Exception ex){
            logger.error("Vehicle Monitor Exception logging Moving Event: "+ex.getMessage());
        }


    }

    private void logStoppedEvent(){
        // Backdated by the stop time in seconds, scaled to milliseconds, to the point where the
        // stationary period began.
        Timestamp timestamp=new Timestamp(actualStopTimeMilliseconds-(Consts.VEHICLE_STOP_TIME*1000));
        try {
            logVehicleEvent(MobileEventDesc.VEHICLE_STOPPED,lastLocation,timestamp);

        }catch (Exception ex){
            logger.error("Vehicle Monitor Exception logging Stopped Event: "+ex.getMessage());
        }

    }

    private void logParkedEvent(){
        // Uses the same backdated time as the stopped event, because both refer to when the
        // vehicle first came to rest.
        Timestamp timestamp=new Timestamp(actualStopTimeMilliseconds-(Consts.VEHICLE_STOP_TIME*1000));
        try {
            logVehicleEvent(MobileEventDesc.VEHICLE_PARKED,lastLocation,timestamp);

        }catch (Exception ex){
            logger.error("Vehicle Monitor Exception logging Parked Event: "+ex.getMessage());
        }
    }



    public enum VehicleStatus{
        VEHICLE_MOVING,
        VEHICLE_STOPPED,
        VEHICLE_PARKED;

        /**
         * Readable labels used in the debug log lines.
         */
        public String toString(){
            switch (this){
                case VEHICLE_MOVING:
                    return "Vehicle Moving";
                case VEHICLE_STOPPED:
                    return "Vehicle Stopped";
                case VEHICLE_PARKED:
                    return "Vehicle Parked";
                default:
                    return "Unknown";
            }
        }
    }

    /**
     * Holds a distance reading together with the moment the record was created.
     */
    public class TripStartRecord {
        private Timestamp startTime;
        private double startDistance;
        public TripStartRecord(double distance){
            startDistance=distance;
            startTime=new Timestamp(System.currentTimeMillis());
        }

        public Timestamp getStartTime() {
            return startTime;
        }
        public double getStartDistance() {
            return startDistance;
        }

    }
}
