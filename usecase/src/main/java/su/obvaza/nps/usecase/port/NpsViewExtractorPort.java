/*
 * Read port that returns NpsView projections: one by id, all of them, or only the active ones.
 */
package su.obvaza.nps.usecase.port;

import java.util.List;

import su.obvaza.nps.domain.type.NpsView;

public interface NpsViewExtractorPort {
    NpsView extract(final String id);

    List<NpsView> extract();

    List<NpsView> extractActive();
}
