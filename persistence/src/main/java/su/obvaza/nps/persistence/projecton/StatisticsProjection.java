/*
 * Aggregated rating breakdown for one filtered answer set: total, critic, neutral and promoter
 * counts with their shares, average rating and net score.
 */
package su.obvaza.nps.persistence.projecton;

import java.math.BigDecimal;

public interface StatisticsProjection {
    Long getTotalAnswers();
    Long getCritics();
    BigDecimal getCriticsShare();
    Long getNeutrals();
    BigDecimal getNeutralsShare();
    Long getPromoters();
    BigDecimal getPromotersShare();
    BigDecimal getAvgRating();
    BigDecimal getNetScore();
}
