/*
 * Answers a filtered, paged NPS query by passing the filter and pagination to an extractor port
 * and converting the port's domain result into the use-case result.
 */
package su.obvaza.nps.usecase.interactor;

import lombok.RequiredArgsConstructor;

import su.obvaza.nps.domain.type.NpsListFilter;
import su.obvaza.nps.domain.type.Pagination;
import su.obvaza.nps.usecase.ExtractFilteredNpsUseCase;
import su.obvaza.nps.usecase.port.NpsFilteredExtractorPort;

@RequiredArgsConstructor
public final class ExtractFilteredNpsUseCaseImpl implements ExtractFilteredNpsUseCase {

    /**
     * Set through the constructor Lombok generates for final fields.
     */
    private final NpsFilteredExtractorPort npsFilteredExtractorPort;

    /**
     * Filter and pagination go to the port without checks.
     */
    @Override
    public NpsFiltered extract(NpsListFilter filter, Pagination pagination) {
        // A null content list becomes empty, and the counts are copied unchanged.
        return NpsFiltered.fromDomain(npsFilteredExtractorPort.extractByFilter(filter, pagination));
    }
}
