/*
 * Declares archiving of an NPS survey by id; the only failure is ArchiveNpsError, whose message is
 * built from the id, so a caller learns which survey failed but not why.
 */
package su.obvaza.nps.usecase;

import java.util.UUID;

import su.obvaza.nps.common.types.BusinessError;

public interface ArchiveNpsUseCase {

    void archive(UUID id) throws NpsArchiveError.ArchiveNpsError;

    sealed abstract class NpsArchiveError extends BusinessError {

        private static final long serialVersionUID = 1L;

        protected NpsArchiveError(String code, String message) {
            super(code, message);
        }

        public static final class ArchiveNpsError extends NpsArchiveError {
            private static final long serialVersionUID = 1L;

            public ArchiveNpsError(UUID id) {
                super("archiveNpsError", "Nps with id " + id + " hasn't been archived");
            }
        }
    }
}
