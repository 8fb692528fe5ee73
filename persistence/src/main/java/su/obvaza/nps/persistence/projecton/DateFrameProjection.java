/*
 * Per-day answer count and average rating, bound by native query column aliases.
 */
package su.obvaza.nps.persistence.projecton;

import java.math.BigDecimal;
import java.time.LocalDate;

public interface DateFrameProjection {
    LocalDate getDate();

    Long getAnswersCount();

    BigDecimal getAvgRating();
}
