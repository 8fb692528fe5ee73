/*
 * Declares the statistics query for one NPS survey over a date range, returning an overall
 * StatisticsFrame plus one StoreFrame per shop code with its answer count and average rating.
 */
package su.obvaza.nps.usecase;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.domain.entity.StatisticsFrame;

public interface ExtractGeneralShopStatisticsUseCase {
    CombinedStatistics extract(String npsId, LocalDate dateFrom, LocalDate dateTo) throws GeneralShopStatisticsExtractionError.NotValidDateError;

    record CombinedStatistics(StatisticsFrame statisticsFrame, List<StoreFrame> storeFrames) {
    }

    record StoreFrame(String shopCode, Long answersCount, BigDecimal avgRating) {
    }

    sealed abstract class GeneralShopStatisticsExtractionError extends BusinessError {

        private static final long serialVersionUID = 1L;

        protected GeneralShopStatisticsExtractionError(String code, String message) {
            super(code, message);
        }

        /**
         * Thrown by the implementation when the statistics port raises its extraction error; the
         * message carries only the survey id, so the failing dates must be taken from the caller's
         * own request.
         */
        public static final class NotValidDateError extends GeneralShopStatisticsExtractionError {
            private static final long serialVersionUID = 1L;

            public NotValidDateError(String id) {
                super("notValidDateError", "Dates are not valid for nps with id " + id);
            }
        }
    }
}
