/*
 * Moves a finished survey out of the database. It loads a survey that is not ACTIVE together with
 * its answers, writes both to a backup under the configured directory, then deletes them, all in
 * one transaction.
 */
package su.obvaza.nps.persistence.adapter;

import static lombok.AccessLevel.PRIVATE;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.experimental.NonFinal;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;

import su.obvaza.nps.persistence.dao.NpsDao;
import su.obvaza.nps.persistence.repository.AnswerRepository;
import su.obvaza.nps.persistence.repository.NpsRepository;
import su.obvaza.nps.persistence.util.BackupNpsUtil;
import su.obvaza.nps.usecase.port.NpsArchiverPort;

@FieldDefaults(makeFinal = true, level = PRIVATE)
@RequiredArgsConstructor
public class NpsArchiverPortImpl implements NpsArchiverPort {

    NpsRepository npsRepository;
    AnswerRepository answerRepository;

    /**
     * NonFinal lets Spring inject the value after construction; the default directory is archive,
     * and it is resolved against the working directory by toAbsolutePath.
     */
    @NonFinal
    @Value("${nps.archive.path:archive}")
    String backupDir;

    @Override
    @Transactional(rollbackFor = NpsArchiveError.ErrorDuringFileArchiving.class)
    public void archive(UUID id) throws NpsArchiveError.ErrorDuringFileArchiving, NpsArchiveError.ErrorDuringMapping {
        try {
            // An ACTIVE or unknown id produces the same file archiving error as an I/O failure, so
            // callers cannot tell these cases apart.
            var nps = npsRepository
                    .findByIdAndStateIsNot(id, NpsDao.NpsState.ACTIVE)
                    .orElseThrow(() -> new NpsArchiveError.ErrorDuringFileArchiving(id.toString()));

            var answers = answerRepository.findByNpsId(nps.getId());

            BackupNpsUtil.backupNps(
                    Paths.get(backupDir).toAbsolutePath(),
                    nps,
                    answers
            );

            // The deletes run only after the backup returns, and the rollback rule covers the
            // rethrown archiving error, so a failed backup leaves the survey and its answers in
            // place.
            npsRepository.delete(nps);
            answerRepository.deleteAll(answers);

        } catch (IOException e) {
            throw new NpsArchiveError.ErrorDuringFileArchiving(id.toString());
        }
    }
}
