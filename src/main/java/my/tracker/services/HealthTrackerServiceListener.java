package my.tracker.services;

/**
 * All readings arrive in one positional call, so implementers must match the parameter order
 * exactly.
 */
public interface HealthTrackerServiceListener {

    void onChanged(int type, float rotationRate, float numVerecitiesOrMagnetic,
                   long timeStamp1, long timestamp2,
                   float rotationRate2, float x2, float y2,
                   long altimeTimestamp, float altitude,
                   long stepTimestamp, float steps,
                   float temperature, float pressure);
}
