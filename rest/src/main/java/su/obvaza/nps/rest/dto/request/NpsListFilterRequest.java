/*
 * Query filter for the NPS list that converts itself into the domain NpsListFilter, passing text
 * and the date range through unchanged.
 */
package su.obvaza.nps.rest.dto.request;

import java.time.LocalDate;
import java.util.Objects;

import su.obvaza.nps.domain.type.NpsListFilter;

public record NpsListFilterRequest(
    String text,
    LocalDate dateFrom,
    LocalDate dateTo,
    NpsStateFilterRequest state
) {

    public static NpsListFilter toDomain(NpsListFilterRequest request) {
        return new NpsListFilter(request.text(), request.dateFrom(), request.dateTo(), NpsStateFilterRequest.toDomain(request.state()));
    }

    public enum NpsStateFilterRequest {
        ACTIVE, PAUSED;

        public static NpsListFilter.NpsListFilterState toDomain(NpsStateFilterRequest request) {
            // A missing state stays null in the domain filter; otherwise the constant is matched
            // by name, so ACTIVE becomes NpsListFilterState.ACTIVE and the domain enum must keep
            // the same constant names or valueOf throws.
            return Objects.nonNull(request) ? NpsListFilter.NpsListFilterState.valueOf(request.name()) : null;
        }
    }
}
