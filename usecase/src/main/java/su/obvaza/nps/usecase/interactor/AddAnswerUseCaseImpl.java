/*
 * Builds an Answer from the request and stores it through the answer port, translating domain and
 * storage exceptions into the use case's own errors.
 */
package su.obvaza.nps.usecase.interactor;

import java.util.Objects;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import su.obvaza.nps.domain.entity.Answer;
import su.obvaza.nps.usecase.AddAnswerUseCase;
import su.obvaza.nps.usecase.port.AnswerUpdaterPort;

@RequiredArgsConstructor
public final class AddAnswerUseCaseImpl implements AddAnswerUseCase {

    private final AnswerUpdaterPort answerUpdaterPort;

    @Override
    public void add(UUID npsId, int rating, AddAnswerUseCase.CashParams cashRequestParams) throws AddAnswerError.InputDataNotValid, AddAnswerError.SaveError {
        // Stays null unless till details were supplied with at least one non-null field, so
        // Answer.create receives null rather than an empty params object.
        Answer.RequestParams params = null;

        if (Objects.nonNull(cashRequestParams) && cashRequestParams.haveNotNullField()) {
            params = new Answer.RequestParams(cashRequestParams.shopCode(), cashRequestParams.cashCode(), cashRequestParams.cardNumber(), cashRequestParams.phoneNumber());
        }

        try {
            // Answer.create is evaluated before save is called, so if it throws AnswerError the
            // port is never reached and nothing is stored.
            answerUpdaterPort.save(Answer.create(npsId, rating, params));
        } catch (Answer.AnswerError answerError) {
            throw new AddAnswerError.InputDataNotValid(answerError.getMessage());
        } catch (AnswerUpdaterPort.SaveAnswerError saveAnswerError) {
            throw new AddAnswerError.SaveError(saveAnswerError.getMessage());
        }
    }
}
