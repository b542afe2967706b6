/*
 * Declares accessor pairs for settings and running values: a power-used total, a last SOC reading,
 * and five boolean flags.
 */
package io.realm;

public interface ConfigRealmProxyInterface {
    /**
     * The flags use primitive boolean, so unlike the Double fields they can never hold null.
     */
    public boolean realmGet$main_counter_is_current();
    public void realmSet$main_counter_is_current(boolean value);
    public Double realmGet$power_used();
    public void realmSet$power_used(Double value);
    public Double realmGet$last_soc();
    public void realmSet$last_soc(Double value);
    public boolean realmGet$allow_on_lock();
    public void realmSet$allow_on_lock(boolean value);
    public boolean realmGet$auto_start();
    public void realmSet$auto_start(boolean value);
    public boolean realmGet$was_manually_closed();
    public void realmSet$was_manually_closed(boolean value);
    public boolean realmGet$auto_close();
    public void realmSet$auto_close(boolean value);
}
