/*
 * Loads stored surveys from NpsRepository by id, all at once, or only those in the ACTIVE state,
 * and converts each record to an NpsView through NpsDao.toView.
 */
package su.obvaza.nps.persistence.adapter;

import static lombok.AccessLevel.PRIVATE;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import su.obvaza.nps.domain.type.NpsView;
import su.obvaza.nps.persistence.dao.NpsDao;
import su.obvaza.nps.persistence.repository.NpsRepository;
import su.obvaza.nps.usecase.port.NpsViewExtractorPort;

@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = PRIVATE)
public final class NpsViewExtractorPortImpl implements NpsViewExtractorPort {

    NpsRepository npsRepository;

    @Override
    public NpsView extract(String id) {
        // UUID.fromString throws IllegalArgumentException for an id that is not a valid UUID.
        var dao = npsRepository.findById(UUID.fromString(id));
        // Callers get null, not an empty Optional, when no survey has that id.
        return dao.map(NpsDao::toView).orElse(null);
    }

    @Override
    public List<NpsView> extract() {
        return npsRepository.findAll()
                .stream()
                .map(NpsDao::toView)
                .toList();
    }

    @Override
    public List<NpsView> extractActive() {
        // Surveys in any other state are left out.
        return npsRepository.findByState(NpsDao.NpsState.ACTIVE)
                .stream()
                .map(NpsDao::toView)
                .toList();
    }
}
