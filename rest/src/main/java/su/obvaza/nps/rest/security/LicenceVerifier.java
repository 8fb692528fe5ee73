/*
 * Contract for a licence check that either returns a boolean or throws one of five sealed error
 * types. Each error type has a fixed message naming which part of the licence failed.
 * LicenceFilter puts these messages into its JSON error body. Because the base type is a
 * ServletException, the errors could also leave a filter unchanged.
 */
package su.obvaza.nps.rest.security;

import su.obvaza.nps.rest.exception.LicenceError;

public interface LicenceVerifier {
    /**
     * LicenceFilter treats both false and a thrown error as a rejection. Throwing only adds a more
     * specific message to the response.
     */
    boolean verify() throws VerifyLicenceError;

    /**
     * Sealed, so these five subclasses are the only failure kinds a caller of verify has to
     * handle.
     */
    public abstract static sealed class VerifyLicenceError extends LicenceError
            permits VerifyLicenceError.InvalidFileError,
            VerifyLicenceError.InvalidVersionError,
            VerifyLicenceError.LicenceExpiredError,
            VerifyLicenceError.InvalidBodyError,
            VerifyLicenceError.InvalidSignatureError {

        private static final long serialVersionUID = 1L;

        protected VerifyLicenceError(String message) {
            super(message);
        }

        public static final class InvalidFileError extends VerifyLicenceError {
            private static final long serialVersionUID = 1L;

            public InvalidFileError() {
                super("Invalid licence file");
            }
        }

        public static final class InvalidVersionError extends VerifyLicenceError {
            private static final long serialVersionUID = 1L;

            public InvalidVersionError() {
                super("Invalid licence version");
            }
        }

        public static final class LicenceExpiredError extends VerifyLicenceError {
            private static final long serialVersionUID = 1L;

            public LicenceExpiredError() {
                super("Licence expired");
            }
        }

        public static final class InvalidBodyError extends VerifyLicenceError {
            private static final long serialVersionUID = 1L;

            public InvalidBodyError() {
                super("Invalid licence body");
            }
        }

        public static final class InvalidSignatureError extends VerifyLicenceError {
            private static final long serialVersionUID = 1L;

            public InvalidSignatureError() {
                super("Invalid licence signature");
            }
        }
    }
}
