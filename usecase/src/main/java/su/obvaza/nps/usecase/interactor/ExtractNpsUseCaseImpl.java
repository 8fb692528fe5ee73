/*
 * Reads survey views from the view port and converts them into NpsExtractedData, either as a whole
 * list or for a single id.
 */
package su.obvaza.nps.usecase.interactor;

import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import su.obvaza.nps.domain.type.NpsView;
import su.obvaza.nps.usecase.ExtractNpsUseCase;
import su.obvaza.nps.usecase.port.NpsViewExtractorPort;
import su.obvaza.nps.usecase.types.NpsExtractedData;

@RequiredArgsConstructor
public final class ExtractNpsUseCaseImpl implements ExtractNpsUseCase {

    private final NpsViewExtractorPort npsViewExtractorPort;

    @Override
    public List<NpsExtractedData> extract() {
        return NpsExtractedData.fromDomain(npsViewExtractorPort.extract());
    }

    @Override
    public NpsExtractedData extract(String id) throws ExtractNpsError.NotFoundNpsError {
        NpsView nps = npsViewExtractorPort.extract(id);

        // The port signals an unknown id by returning null, which becomes NotFoundNpsError here
        // instead of being passed on to fromDomain.
        if (Objects.isNull(nps)) {
            throw new ExtractNpsError.NotFoundNpsError(id);
        }
        return NpsExtractedData.fromDomain(nps);
    }

}
