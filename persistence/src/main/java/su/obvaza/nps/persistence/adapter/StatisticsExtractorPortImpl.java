/*
 * Answers statistics queries for one survey over a date window. The window is checked and capped
 * first. Then an aggregate summary and a list of per-store or per-day frames are read for the same
 * window and combined. The general view passes no store code, while the daily view passes one to
 * both queries. Every query receives the day after the end date as an exclusive bound, so the last
 * day is fully included.
 */
package su.obvaza.nps.persistence.adapter;

import static lombok.AccessLevel.PRIVATE;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import su.obvaza.nps.domain.entity.StatisticsFrame;
import su.obvaza.nps.persistence.projecton.StatisticsProjection;
import su.obvaza.nps.persistence.repository.AnswerRepository;
import su.obvaza.nps.persistence.util.StatisticsUtil;
import su.obvaza.nps.usecase.ExtractDailyShopStatisticsUseCase;
import su.obvaza.nps.usecase.ExtractGeneralShopStatisticsUseCase;
import su.obvaza.nps.usecase.port.StatisticsExtractorPort;

@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = PRIVATE)
public final class StatisticsExtractorPortImpl implements StatisticsExtractorPort {

    /**
     * Longest allowed window in months; longer requests are shortened rather than rejected.
     */
    private static final int MONTHS_TO_ADD = 3;

    AnswerRepository answerRepository;

    // Rejects inverted ranges and caps the end date at MONTHS_TO_ADD months after dateFrom
    private static LocalDate validateAndGetDate(String npsId,
                                                LocalDate dateFrom,
                                                LocalDate dateTo) throws ExtractStatisticsError.IncorrectDateError {

        // An equal start and end is allowed and covers one day.
        if (dateFrom.isAfter(dateTo)) {
            throw new ExtractStatisticsError.IncorrectDateError(npsId);
        }

        LocalDate adjustedDateTo = dateTo;
        // Example: with a start on the 10th of a month and an end five months later, the end
        // becomes the 10th three months later; an end exactly three months out is kept.
        if (dateFrom.plusMonths(MONTHS_TO_ADD).isBefore(dateTo)) {
            adjustedDateTo = dateFrom.plusMonths(MONTHS_TO_ADD);
        }
        return adjustedDateTo;
    }

    @Override
    public ExtractGeneralShopStatisticsUseCase.CombinedStatistics extract(String npsId,
                                      LocalDate dateFrom,
                                      LocalDate dateTo) throws ExtractStatisticsError.IncorrectDateError {
        var adjustedDateTo = validateAndGetDate(npsId, dateFrom, dateTo);

        // The adjusted end, not the requested one, drives both queries, so the summary and the
        // frames cover the same days.
        var statisticsFrame = getStatistics(npsId, dateFrom, adjustedDateTo, null);

        List<ExtractGeneralShopStatisticsUseCase.StoreFrame> storeFrames = StatisticsUtil.mapStoreFramesToDomain(
                answerRepository.extractStoreFrames(
                        UUID.fromString(npsId),
                        dateFrom,
                        adjustedDateTo.plusDays(1)
                )
        );

        return new ExtractGeneralShopStatisticsUseCase.CombinedStatistics(statisticsFrame, storeFrames);
    }

    @Override
    public ExtractDailyShopStatisticsUseCase.CombinedStatisticsByDate extractByDate(String npsId, LocalDate dateFrom, LocalDate dateTo, String shopCode)
            throws ExtractStatisticsError.IncorrectDateError {
        var adjustedDateTo = validateAndGetDate(npsId, dateFrom, dateTo);

        // The store code is passed to both queries, so the summary and the daily frames refer to
        // the same store.
        var statisticsFrame = getStatistics(npsId, dateFrom, adjustedDateTo, shopCode);

        List<ExtractDailyShopStatisticsUseCase.DateFrame> dateFrames = StatisticsUtil.mapDateFramesToDomain(
                answerRepository.extractDateFrames(
                        UUID.fromString(npsId),
                        dateFrom,
                        adjustedDateTo.plusDays(1),
                        shopCode
                )
        );

        return new ExtractDailyShopStatisticsUseCase.CombinedStatisticsByDate(statisticsFrame, dateFrames);
    }

    private StatisticsFrame getStatistics(String npsId, LocalDate dateFrom, LocalDate dateTo,
                                          String shopCode) {
        // The caller passes the inclusive end; it is made exclusive here, matching the frame
        // queries.
        StatisticsProjection statisticsProjection = answerRepository.extractAggregatedStatistics(
                UUID.fromString(npsId),
                dateFrom,
                dateTo.plusDays(1),
                shopCode
        );
        return StatisticsUtil.mapStatisticsToDomain(statisticsProjection);
    }
}
