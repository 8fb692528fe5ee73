/*
 * Exposes two GET endpoints that return NPS shop statistics over a date range. Each handler binds
 * query parameters, hands them unchanged to its use case, and converts the domain result into a
 * response DTO through a static fromDomain factory. Spring parses each date from an ISO yyyy-MM-dd
 * string into a LocalDate before the handler runs. Range checks are left to the use cases, and
 * their NotValidDateError propagates out of the handler.
 */
package su.obvaza.nps.rest.endpoint;

import io.swagger.v3.oas.annotations.Operation;

import java.time.LocalDate;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import su.obvaza.nps.rest.dto.response.DailyShopStatisticsResponse;
import su.obvaza.nps.rest.dto.response.GeneralShopStatisticsResponse;
import su.obvaza.nps.usecase.ExtractDailyShopStatisticsUseCase;
import su.obvaza.nps.usecase.ExtractGeneralShopStatisticsUseCase;

@RestController
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public final class StatisticsEndpoint {

    /**
     * Query parameter names shared by both handlers, so the two endpoints accept the same keys for
     * the survey id and the range.
     */
    private static final String NPS_ID = "npsId";
    private static final String DATE_FROM = "dateFrom";
    private static final String DATE_TO = "dateTo";
    private static final String SHOP_CODE = "shopCode";

    ExtractGeneralShopStatisticsUseCase extractGeneralShopStatisticsUseCase;
    ExtractDailyShopStatisticsUseCase extractDailyShopStatisticsUseCase;

    @GetMapping("/general-shop-statistics")
    @Operation(summary = "Api", description = "Получить агрегированную статистику")
    public GeneralShopStatisticsResponse extractGeneralShopStatistics(@RequestParam(NPS_ID) String npsId,
                                                                     @RequestParam(DATE_FROM) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dateFrom,
                                                                     @RequestParam(DATE_TO) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dateTo
    ) throws ExtractGeneralShopStatisticsUseCase.GeneralShopStatisticsExtractionError.NotValidDateError {
        // If a parameter is missing or a date cannot be parsed, Spring rejects the request before
        // extract is called. A valid result is mapped straight to the aggregated response.
        return GeneralShopStatisticsResponse.fromDomain(extractGeneralShopStatisticsUseCase.extract(npsId, dateFrom, dateTo));
    }

    @GetMapping("/daily-shop-statistics")
    @Operation(summary = "Api", description = "Получить статистику сгруппированную по датам")
    public DailyShopStatisticsResponse extractDailyShopStatistics(@RequestParam(NPS_ID) String npsId,
                                                                  @RequestParam(DATE_FROM) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dateFrom,
                                                                  @RequestParam(DATE_TO) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dateTo,
                                                                  @RequestParam(name = SHOP_CODE) String shopCode) throws ExtractDailyShopStatisticsUseCase.DailyShopStatisticsExtractionError.NotValidDateError {
        // Differs from the general endpoint only by the required shopCode, which goes to the use
        // case together with the range. Per the operation description, the result is grouped by
        // date.
        return DailyShopStatisticsResponse.fromDomain(extractDailyShopStatisticsUseCase.extract(npsId, dateFrom, dateTo, shopCode));
    }
}
