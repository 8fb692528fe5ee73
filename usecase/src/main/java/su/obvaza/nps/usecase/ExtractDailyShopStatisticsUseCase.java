/*
 * Declares the per-day statistics query for one shop within one NPS survey over a date range,
 * returning an overall StatisticsFrame together with one DateFrame per date.
 */
package su.obvaza.nps.usecase;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.domain.entity.StatisticsFrame;

public interface ExtractDailyShopStatisticsUseCase {
    CombinedStatisticsByDate extract(String npsId, LocalDate dateFrom, LocalDate dateTo, String shopCode) throws DailyShopStatisticsExtractionError.NotValidDateError;

    record CombinedStatisticsByDate(StatisticsFrame statisticsFrame, List<DateFrame> dateFrames) {
    }

    record DateFrame(LocalDate date, Long answersCount, BigDecimal avgRating) {
    }

    sealed abstract class DailyShopStatisticsExtractionError extends BusinessError {

        private static final long serialVersionUID = 1L;

        protected DailyShopStatisticsExtractionError(String code, String message) {
            super(code, message);
        }

        /**
         * Raised by the implementation whenever the statistics port throws its extraction error;
         * the message names only the survey id, not the dates or the shop.
         */
        public static final class NotValidDateError extends DailyShopStatisticsExtractionError {
            private static final long serialVersionUID = 1L;

            public NotValidDateError(String id) {
                super("notValidDateError", "Dates are not valid for nps with id " + id);
            }
        }
    }
}
