/*
 * Forwards the per-shop statistics query for a survey and date range to the statistics port and
 * returns its CombinedStatistics unchanged.
 */
package su.obvaza.nps.usecase.interactor;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import su.obvaza.nps.usecase.ExtractGeneralShopStatisticsUseCase;
import su.obvaza.nps.usecase.port.StatisticsExtractorPort;

@RequiredArgsConstructor
public final class ExtractGeneralShopStatisticsUseCaseImpl implements ExtractGeneralShopStatisticsUseCase {
    private final StatisticsExtractorPort statisticsExtractorPort;

    @Override
    public ExtractGeneralShopStatisticsUseCase.CombinedStatistics extract(String npsId, LocalDate dateFrom, LocalDate dateTo) throws GeneralShopStatisticsExtractionError.NotValidDateError {
        try {
            return statisticsExtractorPort.extract(npsId, dateFrom, dateTo);
        } catch (StatisticsExtractorPort.ExtractStatisticsError err) {
            // Any ExtractStatisticsError becomes NotValidDateError carrying only npsId; the port's
            // own message and cause are not passed on.
            throw new ExtractGeneralShopStatisticsUseCase.GeneralShopStatisticsExtractionError.NotValidDateError(npsId);
        }
    }
}
