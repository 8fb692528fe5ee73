/*
 * Converts the projections returned by AnswerRepository into use-case and domain types. The
 * aggregate statistics row is rounded to two decimals here. Store and date frames are copied field
 * by field and keep the averages as rounded in SQL.
 */
package su.obvaza.nps.persistence.util;

import java.math.RoundingMode;
import java.util.List;

import lombok.experimental.UtilityClass;

import su.obvaza.nps.domain.entity.StatisticsFrame;
import su.obvaza.nps.persistence.projecton.DateFrameProjection;
import su.obvaza.nps.persistence.projecton.StatisticsProjection;
import su.obvaza.nps.persistence.projecton.StoreFrameProjection;
import su.obvaza.nps.usecase.ExtractDailyShopStatisticsUseCase;
import su.obvaza.nps.usecase.ExtractGeneralShopStatisticsUseCase;

@UtilityClass
public class StatisticsUtil {
    /**
     * Every BigDecimal is rescaled to two places with HALF_UP, so a criticsShare of 0.125 becomes
     * 0.13 and a netScore of -0.3333 becomes -0.33. Counts pass through unchanged. This relies on
     * the shares and averages being non-null, which the query's CASE and COALESCE branches
     * provide.
     */
    public StatisticsFrame mapStatisticsToDomain(StatisticsProjection projection) {
        return StatisticsFrame.builder()
                .totalAnswers(projection.getTotalAnswers())
                .critics(projection.getCritics())
                .criticsShare(projection.getCriticsShare().setScale(2, RoundingMode.HALF_UP))
                .neutrals(projection.getNeutrals())
                .neutralsShare(projection.getNeutralsShare().setScale(2, RoundingMode.HALF_UP))
                .promoters(projection.getPromoters())
                .promotersShare(projection.getPromotersShare().setScale(2, RoundingMode.HALF_UP))
                .avgRating(projection.getAvgRating().setScale(2, RoundingMode.HALF_UP))
                .netScore(projection.getNetScore().setScale(2, RoundingMode.HALF_UP))
                .build();
    }

    /**
     * Returns an unmodifiable list in input order. avgRating is passed on as SQL returned it,
     * already cast to numeric(5,2).
     */
    public List<ExtractGeneralShopStatisticsUseCase.StoreFrame> mapStoreFramesToDomain(List<StoreFrameProjection> storeFrameProjections) {
        return storeFrameProjections.stream()
                .map(sp -> new ExtractGeneralShopStatisticsUseCase.StoreFrame(
                        sp.getShopCode(),
                        sp.getAnswersCount(),
                        sp.getAvgRating()
                ))
                .toList();
    }

    /**
     * Keeps the ascending day order produced by extractDateFrames. avgRating is not rescaled here.
     */
    public List<ExtractDailyShopStatisticsUseCase.DateFrame> mapDateFramesToDomain(List<DateFrameProjection> dateFrameProjections) {
        return dateFrameProjections.stream()
                .map(sp -> new ExtractDailyShopStatisticsUseCase.DateFrame(
                        sp.getDate(),
                        sp.getAnswersCount(),
                        sp.getAvgRating()
                ))
                .toList();
    }
}
