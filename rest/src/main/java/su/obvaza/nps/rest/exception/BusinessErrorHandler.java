/*
 * Turns exceptions thrown by controllers into HTTP 400 responses with a small JSON map. Business
 * errors report both message and code, while authentication errors report only the message.
 */
package su.obvaza.nps.rest.exception;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.rest.security.AuthenticationService;

/**
 * Answers typed errors with 400 and the JSON shape that LicenceFilter writes.
 */
@RestControllerAdvice
public class BusinessErrorHandler {

    @ExceptionHandler(BusinessError.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public Map<String, String> handleBusinessError(BusinessError error) {
        // Map.of rejects null values, so the error must carry a non-null message and code.
        return Map.of("error", error.getMessage(), "code", error.getCode());
    }

    @ExceptionHandler(AuthenticationService.AuthenticationError.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public Map<String, String> handleAuthenticationError(AuthenticationService.AuthenticationError error) {
        return Map.of("error", error.getMessage());
    }
}
