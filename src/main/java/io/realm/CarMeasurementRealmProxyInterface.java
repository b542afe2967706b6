/*
 * Declares getter and setter pairs, named realmGet$ or realmSet$ plus a field name, for one
 * measurement record's location, distance, speed, timestamp and electrical readings.
 */
package io.realm;

public interface CarMeasurementRealmProxyInterface {
    /**
     * Every field uses a boxed type, so each getter may return null and each setter may take null.
     */
    public Double realmGet$altitude();
    public void realmSet$altitude(Double value);
    public Double realmGet$distance();
    public void realmSet$distance(Double value);
    public Double realmGet$lat();
    public void realmSet$lat(Double value);
    public Double realmGet$lng();
    public void realmSet$lng(Double value);
    /**
     * Speed alone is Float and timestamp is Long, while position, distance and voltage use Double.
     */
    public Float realmGet$speed();
    public void realmSet$speed(Float value);
    public Long realmGet$timestamp();
    public void realmSet$timestamp(Long value);
    public Double realmGet$voltage();
    public void realmSet$voltage(Double value);
    public String realmGet$cell_voltages();
    public void realmSet$cell_voltages(String value);
    public Integer realmGet$SOC();
    public void realmSet$SOC(Integer value);
    public Integer realmGet$curent();
    public void realmSet$curent(Integer value);
}
