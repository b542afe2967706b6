/*
 * A recorded trip keyed by its start time. It holds running totals for distance and power and the
 * ordered list of measurements taken during the trip. The end time and duration are not stored;
 * they are derived from the last measurement in that list.
 */
package com.evtano.e_smart.RealmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Commute extends RealmObject{
    @PrimaryKey Long start_timestamp;
    Double distance;
    Double power_used;

    RealmList<CarMeasurement> measurements;

    /**
     * Both totals start at 0.0 rather than null.
     */
    public Commute() {
        this.setDistance(0.0d);
        this.setPowerUsed(0.0d);
    }

    public void setStartTimestamp(Long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getDistance() {
        return distance;
    }

    public void setPowerUsed(Double power_used) {
        this.power_used = power_used;
    }

    public Double getPowerUsed() {
        return power_used;
    }

    public void addMeasurement(CarMeasurement measurement) {
        this.getMeasurements().add(measurement);
    }

    public Long getStartTimestamp() {
        return start_timestamp;
    }

    public Long getEndTimestamp() {
        if (this.getMeasurements().size() > 0)
            return this.getMeasurements().last().getTimestamp();
        else
            return 0L;
    }

    /**
     * Zero unless both ends are known and the end is later, e.g. start 1000 with a last
     * measurement at 4000 gives 3000, while an empty list (end 0) gives 0.
     */
    public Long getDuration() {
        if (this.getStartTimestamp() != null && this.getEndTimestamp() != null && this.getStartTimestamp() < this.getEndTimestamp())
            return this.getEndTimestamp() - this.getStartTimestamp();
        else
            return 0L;
    }

    public RealmList<CarMeasurement> getMeasurements() {
        return measurements;
    }
}
