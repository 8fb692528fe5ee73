/*
 * Central clock source, used for event timestamps, always returning the system UTC clock.
 */
package su.obvaza.nps.common.types;

import java.time.Clock;

import lombok.experimental.UtilityClass;

/**
 * Источник системного времени.
 */
@UtilityClass
public class TimeProvider {

    public Clock clock() {
        return Clock.systemUTC();
    }

}
