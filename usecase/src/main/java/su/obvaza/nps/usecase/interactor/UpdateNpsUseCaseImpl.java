/*
 * Updates a stored Nps. getNps loads it by id through the extractor port and applies the requested
 * text, state, category and image. update then saves it through the updater port and maps domain
 * and save failures to UpdateNpsError variants, keeping only their messages.
 */
package su.obvaza.nps.usecase.interactor;

import lombok.AllArgsConstructor;

import su.obvaza.nps.domain.entity.Nps;
import su.obvaza.nps.usecase.UpdateNpsUseCase;
import su.obvaza.nps.usecase.port.NpsExtractorPort;
import su.obvaza.nps.usecase.port.NpsUpdaterPort;

@AllArgsConstructor
public final class UpdateNpsUseCaseImpl implements UpdateNpsUseCase {
    private final NpsUpdaterPort npsUpdaterPort;
    private final NpsExtractorPort npsExtractorPort;

    public void update(final NpsUpdateData updateData) throws UpdateNpsError {
        try {
            var nps = getNps(updateData);
            npsUpdaterPort.save(nps);
        } catch (Nps.NpsError error) {
            throw new UpdateNpsError.InputDataNotValid(error.getMessage());
        } catch (NpsUpdaterPort.SaveNpsError e) {
            throw new UpdateNpsError.NpsSaveError(e.getMessage());
        }
    }

    private Nps getNps(final NpsUpdateData updateData)
            throws UpdateNpsError.NpsNotFoundError, Nps.NpsError  {
        var nps = npsExtractorPort.extract(updateData.id());
        // A null from the extractor means no record has that id, so nothing is changed or saved.
        if (nps == null)
            throw new UpdateNpsError.NpsNotFoundError(updateData.id());
        // The changes run in this order; if one throws Nps.NpsError, later fields stay unchanged
        // and save is never reached.
        nps.setText(updateData.text());
        nps.changeState(updateData.state());
        nps.changeCategory(updateData.category());
        nps.changeImage(updateData.image());
        return nps;
    }
}
