/*
 * Overall statistics for shops returned to the client: total answers, counts and shares of
 * critics, neutrals and promoters, the average rating and the net score, plus one entry per shop.
 * fromDomain takes all summary values from the combined result's statisticsFrame and converts the
 * per-shop list through StoreFrameResponse.create.
 */
package su.obvaza.nps.rest.dto.response;

import java.math.BigDecimal;
import java.util.List;

import su.obvaza.nps.usecase.ExtractGeneralShopStatisticsUseCase;

public record GeneralShopStatisticsResponse(
    Long totalAnswers,
    Long critics,
    BigDecimal criticsShare,
    Long neutrals,
    BigDecimal neutralsShare,
    Long promoters,
    BigDecimal promotersShare,
    BigDecimal avgRating,
    BigDecimal netScore,
    List<StoreFrameResponse> storeFrames
) {

    /**
     * The per-shop list is converted first, then every summary field is copied as is from the same
     * statisticsFrame, so any rounding or calculation stays in the use case.
     */
    public static GeneralShopStatisticsResponse fromDomain(ExtractGeneralShopStatisticsUseCase.CombinedStatistics combinedStatistics) {
        List<StoreFrameResponse> storeFrames = StoreFrameResponse.create(combinedStatistics.storeFrames());
        return new GeneralShopStatisticsResponse(
            combinedStatistics.statisticsFrame().getTotalAnswers(),
            combinedStatistics.statisticsFrame().getCritics(),
            combinedStatistics.statisticsFrame().getCriticsShare(),
            combinedStatistics.statisticsFrame().getNeutrals(),
            combinedStatistics.statisticsFrame().getNeutralsShare(),
            combinedStatistics.statisticsFrame().getPromoters(),
            combinedStatistics.statisticsFrame().getPromotersShare(),
            combinedStatistics.statisticsFrame().getAvgRating(),
            combinedStatistics.statisticsFrame().getNetScore(),
            storeFrames
        );
    }

    /**
     * One shop's answer count and average rating, keyed by shop code.
     */
    public record StoreFrameResponse(
        String shopCode,
        Long answersCount,
        BigDecimal avgRating
    ) {

        /**
         * Keeps the order of the incoming frames; the resulting list from toList cannot be
         * modified.
         */
        public static List<StoreFrameResponse> create(List<ExtractGeneralShopStatisticsUseCase.StoreFrame> storeFrames) {
            return storeFrames.stream()
                .map(s -> new StoreFrameResponse(s.shopCode(), s.answersCount(), s.avgRating()))
                .toList();
        }
    }
}
