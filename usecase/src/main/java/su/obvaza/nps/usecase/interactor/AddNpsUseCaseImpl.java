/*
 * Creates an NPS survey entity, persists it through the updater port and then publishes the events
 * the entity has collected, mapping domain and storage exceptions onto AddNpsError subclasses.
 */
package su.obvaza.nps.usecase.interactor;

import lombok.RequiredArgsConstructor;

import su.obvaza.nps.common.types.EventPublisher;
import su.obvaza.nps.domain.entity.Nps;
import su.obvaza.nps.domain.type.Image;
import su.obvaza.nps.usecase.AddNpsUseCase;
import su.obvaza.nps.usecase.port.NpsUpdaterPort;

@RequiredArgsConstructor
public final class AddNpsUseCaseImpl implements AddNpsUseCase {

    private final NpsUpdaterPort npsUpdaterPort;
    private final EventPublisher eventPublisher;

    @Override
    public void add(String text, String state, String category, Image image) throws AddNpsUseCase.AddNpsError {
        try {
            Nps nps = Nps.create(text, state, category, image);
            npsUpdaterPort.save(nps);
            // Events are released only after save returns, so a failed save publishes nothing.
            nps.releaseEvents().forEach(eventPublisher::publish);
        } catch (Nps.NpsError npsError) {
            throw new AddNpsUseCase.AddNpsError.InputDataNotValid(npsError.getMessage());
        } catch (NpsUpdaterPort.SaveNpsError saveNpsError) {
            throw new AddNpsUseCase.AddNpsError.SaveError(saveNpsError.getMessage());
        }
    }
}
