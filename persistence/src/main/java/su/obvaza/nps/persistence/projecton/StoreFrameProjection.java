/*
 * Per-shop answer count and average rating, bound by native query column aliases.
 */
package su.obvaza.nps.persistence.projecton;

import java.math.BigDecimal;

public interface StoreFrameProjection {
    String getShopCode();
    Long getAnswersCount();
    BigDecimal getAvgRating();
}
