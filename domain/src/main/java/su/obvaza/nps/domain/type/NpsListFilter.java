/*
 * Criteria for listing NPS entries: a text, a date range from and to, and an ACTIVE or PAUSED
 * state.
 */
package su.obvaza.nps.domain.type;

import java.time.LocalDate;

public record NpsListFilter(
        String text,
        LocalDate dateFrom,
        LocalDate dateTo,
        NpsListFilterState state) {

    public enum NpsListFilterState {
        ACTIVE, PAUSED;
    }
}
