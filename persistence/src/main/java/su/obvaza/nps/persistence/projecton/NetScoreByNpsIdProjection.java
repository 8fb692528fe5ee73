/*
 * Pairs an nps id string with the net score computed for it.
 */
package su.obvaza.nps.persistence.projecton;

import java.math.BigDecimal;

public interface NetScoreByNpsIdProjection {
    String getNpsId();
    BigDecimal getNetScore();
}
