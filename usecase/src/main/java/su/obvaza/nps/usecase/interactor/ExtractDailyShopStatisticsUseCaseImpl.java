/*
 * Passes the daily per-shop statistics query straight to the statistics port, which builds the
 * result record itself.
 */
package su.obvaza.nps.usecase.interactor;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import su.obvaza.nps.usecase.ExtractDailyShopStatisticsUseCase;
import su.obvaza.nps.usecase.port.StatisticsExtractorPort;

@RequiredArgsConstructor
public final class ExtractDailyShopStatisticsUseCaseImpl implements ExtractDailyShopStatisticsUseCase {

    private final StatisticsExtractorPort statisticsExtractorPort;

    @Override
    public CombinedStatisticsByDate extract(String npsId, LocalDate dateFrom, LocalDate dateTo, String shopCode) throws DailyShopStatisticsExtractionError.NotValidDateError {
        try {
            return statisticsExtractorPort.extractByDate(npsId, dateFrom, dateTo, shopCode);
        } catch (StatisticsExtractorPort.ExtractStatisticsError err) {
            // Every ExtractStatisticsError from the port is reported as NotValidDateError keyed by
            // npsId; the port's message is dropped.
            throw new DailyShopStatisticsExtractionError.NotValidDateError(npsId);
        }
    }
}
