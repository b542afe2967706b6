/*
 * A stored snapshot of car readings: charge, pack voltage, current, speed, distance, position and
 * per-cell voltages, stamped with a time. Position is kept as three plain numbers and cell
 * voltages as one joined string, so the stored fields are all simple values.
 * setLocation/getLocation and setCellVoltages/getCellVoltages convert between those fields and the
 * richer types. Power and efficiency are not stored; they are worked out from the stored fields on
 * each call.
 */
package com.evtano.e_smart.RealmModels;

import android.location.Location;
import android.text.TextUtils;

import io.realm.RealmObject;

import java.util.ArrayList;

public class CarMeasurement extends RealmObject{
    Integer SOC;
    Double voltage;
    Integer curent;
    Float speed;
    Double distance;
    Double lat, lng, altitude;
    String cell_voltages;
    Long timestamp;

    /**
     * Stored as one ";"-joined string, e.g. [3.7, 3.65] becomes "3.7;3.65"; getCellVoltages splits
     * it back in the same order, and an empty list stays empty.
     */
    public void setCellVoltages(ArrayList<Double> voltages) {
        this.cell_voltages = TextUtils.join(";", voltages);
    }

    public ArrayList<Double> getCellVoltages() {
        ArrayList<Double> voltages = new ArrayList<>();
        for (String voltage: TextUtils.split(this.cell_voltages, ";")) {
            voltages.add(Double.valueOf(voltage));
        }
        return voltages;
    }

    /**
     * A null location returns early, so coordinates stored earlier are kept rather than cleared.
     */
    public void setLocation(Location location) {
        if (location == null) return;
        this.lat = location.getLatitude();
        this.lng = location.getLongitude();
        this.altitude = location.getAltitude();
    }

    public Location getLocation() {
        // A new Location with an empty provider name is built on every call from the stored
        // fields; null when no location was ever stored.
        if (this.lat == null) return null;
        Location location  = new Location("");
        location.setLatitude(this.lat);
        location.setLongitude(this.lng);
        location.setAltitude(this.altitude);
        return location;
    }

    public Integer getSOC() {
        return SOC;
    }

    public void setSOC(Integer SOC) {
        this.SOC = SOC;
    }

    public Double getVoltage() {
        return voltage;
    }

    public void setVoltage(Double voltage) {
        this.voltage = voltage;
    }

    public Integer getCurent() {
        return curent;
    }

    public void setCurent(Integer curent) {
        this.curent = curent;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Voltage times current, e.g. 400.0 and 50 give 20000.0; both must be set, because the boxed
     * values are unboxed for the multiply.
     */
    public Double getPower() {
        return getVoltage() * this.getCurent();
    }

    /**
     * Power divided by speed times 3.6, e.g. 20000.0 at speed 10 gives 20000 / 36 ≈ 555.6; a speed
     * of exactly 0 returns 0.0 instead of dividing by zero.
     */
    public Double getEfficiency() {
        if (this.getSpeed() == 0) return 0.0d;
        return this.getPower() / (this.getSpeed() * 3.6d);
    }

}
