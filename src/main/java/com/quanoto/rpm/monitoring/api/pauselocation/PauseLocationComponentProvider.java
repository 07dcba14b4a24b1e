/*
 * Exposes the component; the service and the fragment cast their Application to this type to reach
 * it.
 */
package com.quanoto.rpm.monitoring.api.pauselocation;

public interface PauseLocationComponentProvider {
    PauseLocationComponent component();
}
