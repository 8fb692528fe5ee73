/*
 * Loads one survey by its textual id and maps it to the domain type, returning null when no row
 * exists.
 */
package su.obvaza.nps.persistence.adapter;

import static lombok.AccessLevel.PRIVATE;

import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import su.obvaza.nps.domain.entity.Nps;
import su.obvaza.nps.persistence.dao.NpsDao;
import su.obvaza.nps.persistence.repository.NpsRepository;
import su.obvaza.nps.usecase.port.NpsExtractorPort;

@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = PRIVATE)
public final class NpsExtractorPortImpl implements NpsExtractorPort {

    NpsRepository npsRepository;

    @Override
    public Nps extract(String id) {
        // UUID.fromString throws IllegalArgumentException for a malformed id, and that exception
        // reaches the caller.
        Optional<NpsDao> dao = npsRepository.findById(UUID.fromString(id));
        return dao.map(NpsDao::toDomain).orElse(null);
    }
}
