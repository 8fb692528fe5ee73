/*
 * Loads an NPS survey entity, applies the requested state change to it and saves it back, mapping
 * domain and storage failures onto UpdateNpsStateError subclasses.
 */
package su.obvaza.nps.usecase.interactor;

import lombok.RequiredArgsConstructor;

import su.obvaza.nps.domain.entity.Nps;
import su.obvaza.nps.usecase.UpdateNpsStateUseCase;
import su.obvaza.nps.usecase.port.NpsExtractorPort;
import su.obvaza.nps.usecase.port.NpsUpdaterPort;

@RequiredArgsConstructor
public final class UpdateNpsStateUseCaseImpl implements UpdateNpsStateUseCase {

    private final NpsUpdaterPort npsUpdaterPort;
    private final NpsExtractorPort npsExtractorPort;

    @Override
    public void updateState(String npsId, String state) throws UpdateNpsStateUseCase.UpdateNpsStateError {
        try {
            // NpsNotFoundStateError thrown inside getNps is not caught here and reaches the caller
            // unchanged, since it is already an UpdateNpsStateError.
            Nps nps = getNps(npsId, state);
            npsUpdaterPort.save(nps);
        } catch (Nps.NpsError error) {
            throw new UpdateNpsStateUseCase.UpdateNpsStateError.InputDataNotValid(error.getMessage());
        } catch (NpsUpdaterPort.SaveNpsError e) {
            throw new UpdateNpsStateUseCase.UpdateNpsStateError.NpsSaveStateError(e.getMessage());
        }
    }

    private Nps getNps(String npsId, String state) throws Nps.NpsError, UpdateNpsStateUseCase.UpdateNpsStateError.NpsNotFoundStateError {
        Nps nps = npsExtractorPort.extract(npsId);
        if (nps == null) {
            throw new UpdateNpsStateUseCase.UpdateNpsStateError.NpsNotFoundStateError(npsId);
        }
        // changeState is applied before save is called, so if it throws NpsError nothing is
        // written.
        nps.changeState(state);
        return nps;
    }

}
