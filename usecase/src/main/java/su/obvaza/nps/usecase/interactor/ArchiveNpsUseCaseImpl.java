/*
 * Delegates archiving to the archiver port and turns the port's failure into ArchiveNpsError.
 */
package su.obvaza.nps.usecase.interactor;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import su.obvaza.nps.usecase.ArchiveNpsUseCase;
import su.obvaza.nps.usecase.port.NpsArchiverPort;

@RequiredArgsConstructor
public final class ArchiveNpsUseCaseImpl implements ArchiveNpsUseCase {

    private final NpsArchiverPort npsArchiverPort;

    @Override
    public void archive(UUID id) throws NpsArchiveError.ArchiveNpsError {
        try {
            npsArchiverPort.archive(id);
        } catch (NpsArchiverPort.NpsArchiveError e) {
            // The port's exception is neither chained nor copied; only the id reaches the caller.
            throw new NpsArchiveError.ArchiveNpsError(id);
        }
    }
}
