/*
 * Stores a survey answer only after checking that the survey it points to exists, turning a
 * missing survey into a typed error instead of writing an answer for a survey that is not there.
 */
package su.obvaza.nps.persistence.adapter;

import static lombok.AccessLevel.PRIVATE;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import su.obvaza.nps.domain.entity.Answer;
import su.obvaza.nps.persistence.dao.AnswerDao;
import su.obvaza.nps.persistence.repository.AnswerRepository;
import su.obvaza.nps.persistence.repository.NpsRepository;
import su.obvaza.nps.usecase.port.AnswerUpdaterPort;

@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = PRIVATE)
public final class AnswerUpdaterPortImpl implements AnswerUpdaterPort {

    AnswerRepository answerRepository;
    NpsRepository npsRepository;

    @Override
    public void save(Answer answer) throws SaveAnswerError.NpsNotFoundError {
        // The existence check runs before the save, so a missing survey id leaves the answer table
        // untouched.
        if (!npsRepository.existsById(answer.getNpsId())) {
            throw new SaveAnswerError.NpsNotFoundError(answer.getNpsId());
        }

        answerRepository.save(AnswerDao.fromDomain(answer));
    }
}
