/*
 * Daily statistics for shops returned to the client: overall counts and shares of critics,
 * neutrals and promoters, the average rating and the net score, followed by one entry per date.
 * fromDomain reads all summary values from the combined result's statisticsFrame and converts the
 * per-date list through DateFramesResponse.create.
 */
package su.obvaza.nps.rest.dto.response;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import su.obvaza.nps.usecase.ExtractDailyShopStatisticsUseCase;

public record DailyShopStatisticsResponse(
    Long totalAnswers,
    Long critics,
    BigDecimal criticsShare,
    Long neutrals,
    BigDecimal neutralsShare,
    Long promoters,
    BigDecimal promotersShare,
    BigDecimal avgRating,
    BigDecimal netScore,
    List<DateFramesResponse> dateFrames
) {

    /**
     * The per-date list is built first, then every summary field is copied unchanged from the same
     * statisticsFrame, so the numbers and rounding come from the use case.
     */
    public static DailyShopStatisticsResponse fromDomain(ExtractDailyShopStatisticsUseCase.CombinedStatisticsByDate combinedStatistics) {
        List<DateFramesResponse> dateFrames = DateFramesResponse.create(combinedStatistics.dateFrames());
        return new DailyShopStatisticsResponse(
            combinedStatistics.statisticsFrame().getTotalAnswers(),
            combinedStatistics.statisticsFrame().getCritics(),
            combinedStatistics.statisticsFrame().getCriticsShare(),
            combinedStatistics.statisticsFrame().getNeutrals(),
            combinedStatistics.statisticsFrame().getNeutralsShare(),
            combinedStatistics.statisticsFrame().getPromoters(),
            combinedStatistics.statisticsFrame().getPromotersShare(),
            combinedStatistics.statisticsFrame().getAvgRating(),
            combinedStatistics.statisticsFrame().getNetScore(),
            dateFrames
        );
    }

    /**
     * One date's answer count and average rating.
     */
    public record DateFramesResponse(
        LocalDate date,
        Long answersCount,
        BigDecimal avgRating
    ) {

        /**
         * Keeps the order of the incoming frames; the resulting list from toList cannot be
         * modified.
         */
        public static List<DateFramesResponse> create(List<ExtractDailyShopStatisticsUseCase.DateFrame> dateFrames) {
            return dateFrames.stream()
                .map(s -> new DateFramesResponse(s.date(), s.answersCount(), s.avgRating()))
                .toList();
        }
    }
}
