/*
 * One page of filtered NPS entries, with counts of active and paused entries and the total count,
 * built from the use case's NpsFiltered.
 */
package su.obvaza.nps.rest.dto.response;

import java.util.List;

import su.obvaza.nps.usecase.ExtractFilteredNpsUseCase;

public record NpsPageResponse(
    List<NpsFilteredResponse> content,
    NpsStateCountResponse stateCount,
    Long totalCount
) {

    public static NpsPageResponse from(ExtractFilteredNpsUseCase.NpsFiltered npsFiltered) {
        return new NpsPageResponse(
            NpsFilteredResponse.fromExtractedData(npsFiltered.content()),
            new NpsStateCountResponse(npsFiltered.activeCount(), npsFiltered.pausedCount()),
            npsFiltered.totalCount()
        );
    }

    /**
     * Package-private record that groups the two state counters into a nested object of the
     * response.
     */
    record NpsStateCountResponse(
        int activeCount,
        int pausedCount
    ) {
    }
}
