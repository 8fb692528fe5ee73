/*
 * Loads an Nps entity by string id; the update use case treats a null result as not found.
 */
package su.obvaza.nps.usecase.port;

import su.obvaza.nps.domain.entity.Nps;

public interface NpsExtractorPort {
    Nps extract(final String id);
}
