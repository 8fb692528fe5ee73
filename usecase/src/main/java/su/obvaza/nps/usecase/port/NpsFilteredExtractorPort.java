/*
 * Returns the Nps records that match a NpsListFilter, limited to the page a Pagination describes,
 * as one NpsFilteredResult.
 */
package su.obvaza.nps.usecase.port;

import su.obvaza.nps.domain.type.NpsFilteredResult;
import su.obvaza.nps.domain.type.NpsListFilter;
import su.obvaza.nps.domain.type.Pagination;

public interface NpsFilteredExtractorPort {
    NpsFilteredResult extractByFilter(NpsListFilter filter, Pagination pagination);
}
