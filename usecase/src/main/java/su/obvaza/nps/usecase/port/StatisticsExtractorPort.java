/*
 * Declares the port that reads statistics for one Nps over a date range. The results come either
 * as combined totals or, for one shop code, broken down by date, and both are types nested in the
 * matching use case interfaces. Both methods may throw the sealed ExtractStatisticsError, whose
 * only variant reports a bad date.
 */
package su.obvaza.nps.usecase.port;

import java.io.Serial;
import java.time.LocalDate;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.usecase.ExtractDailyShopStatisticsUseCase;
import su.obvaza.nps.usecase.ExtractGeneralShopStatisticsUseCase;

public interface StatisticsExtractorPort {
    ExtractGeneralShopStatisticsUseCase.CombinedStatistics extract(String id, LocalDate dateFrom, LocalDate dateTo)
            throws ExtractStatisticsError;

    /**
     * Like extract, but also takes a shop code and returns the by-date form.
     */
    ExtractDailyShopStatisticsUseCase.CombinedStatisticsByDate extractByDate(String npsId, LocalDate dateFrom,
            LocalDate dateTo, String shopCode)
            throws ExtractStatisticsError;

    sealed abstract class ExtractStatisticsError extends BusinessError {
        @Serial
        private static final long serialVersionUID = 1L;

        protected ExtractStatisticsError(final String code, final String message) {
            super(code, message);
        }

        public static final class IncorrectDateError extends ExtractStatisticsError {
            @Serial
            private static final long serialVersionUID = 1L;

            /**
             * It receives the Nps id rather than the faulty date, so the message only says that
             * one of the dates is wrong for that id.
             */
            public IncorrectDateError(final String id) {
                super("incorrectDateError", String.format("One of the dates is not correct for nps with id %s", id));
            }
        }
    }
}
