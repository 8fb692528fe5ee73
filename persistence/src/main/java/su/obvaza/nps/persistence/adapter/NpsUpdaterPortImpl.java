/*
 * Converts a domain survey to its persistence form and saves it, translating conversion failures
 * into the port's typed save errors.
 */
package su.obvaza.nps.persistence.adapter;

import static lombok.AccessLevel.PRIVATE;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import su.obvaza.nps.domain.entity.Nps;
import su.obvaza.nps.domain.type.Image;
import su.obvaza.nps.persistence.dao.NpsDao;
import su.obvaza.nps.persistence.repository.NpsRepository;
import su.obvaza.nps.usecase.port.NpsUpdaterPort;

@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = PRIVATE)
public final class NpsUpdaterPortImpl implements NpsUpdaterPort {

    NpsRepository npsRepository;

    @Override
    public void save(Nps nps) throws SaveNpsError.UuidConvertError, SaveNpsError.ImageConvertError {
        try {
            var dao = NpsDao.fromDomain(nps);
            npsRepository.save(dao);
        } catch (IllegalArgumentException e) {
            throw new SaveNpsError.UuidConvertError(nps.getId());
        } catch (Image.ImageError.ImageIsTooLargeError | Image.ImageError.UnsupportedContentTypeError e) {
            throw new SaveNpsError.ImageConvertError(e.getMessage());
        }
    }
}
