/*
 * Loads all active survey views and returns one chosen uniformly at random, converted to
 * NpsExtractedData.
 */
package su.obvaza.nps.usecase.interactor;

import java.util.List;
import java.util.Random;

import su.obvaza.nps.domain.type.NpsView;
import su.obvaza.nps.usecase.ExtractRandomNpsUseCase;
import su.obvaza.nps.usecase.port.NpsViewExtractorPort;
import su.obvaza.nps.usecase.types.NpsExtractedData;

public final class ExtractRandomNpsUseCaseImpl implements ExtractRandomNpsUseCase {

    private final NpsViewExtractorPort npsViewExtractorPort;

    private final Random random;

    public ExtractRandomNpsUseCaseImpl(NpsViewExtractorPort npsViewExtractorPort) {
        this.npsViewExtractorPort = npsViewExtractorPort;
        // One Random is created per instance and reused across calls.
        random = new Random();
    }

    @Override
    public NpsExtractedData extractRandomNps() throws ExtractRandomNpsError.NotFoundNpsError {
        List<NpsView> allActive = npsViewExtractorPort.extractActive();
        if (allActive.isEmpty()) {
            throw new ExtractRandomNpsError.NotFoundNpsError();
        }
        // nextInt(size) returns 0 to size-1, so with 3 active surveys the index is 0, 1 or 2; the
        // empty check above is needed because nextInt(0) throws IllegalArgumentException.
        return NpsExtractedData.fromDomain(allActive.get(random.nextInt(allActive.size())));
    }
}
