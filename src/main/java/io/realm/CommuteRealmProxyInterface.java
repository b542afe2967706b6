/*
 * Declares accessor pairs for a commute record: its start timestamp, a list of CarMeasurement
 * entries, and distance and power-used totals.
 */
package io.realm;

import com.evtano.e_smart.RealmModels.CarMeasurement;

public interface CommuteRealmProxyInterface {
    public Long realmGet$start_timestamp();
    public void realmSet$start_timestamp(Long value);
    /**
     * The measurements list ties this record to many CarMeasurement records.
     */
    public RealmList<CarMeasurement> realmGet$measurements();
    public void realmSet$measurements(RealmList<CarMeasurement> value);
    public Double realmGet$distance();
    public void realmSet$distance(Double value);
    public Double realmGet$power_used();
    public void realmSet$power_used(Double value);
}
