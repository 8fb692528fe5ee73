/*
 * REST endpoint that stores a rating for an NPS entry. The entry id and rating come from the path
 * and the optional body carries cash-register details. Everything is passed to AddAnswerUseCase,
 * and its validation and save errors leave the method unhandled.
 */
package su.obvaza.nps.rest.endpoint;

import io.swagger.v3.oas.annotations.Operation;

import java.util.Objects;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import su.obvaza.nps.rest.dto.request.AnswerParamsRequest;
import su.obvaza.nps.usecase.AddAnswerUseCase;

@RestController
@RequiredArgsConstructor
public final class AnswerEndpoint {

    private final AddAnswerUseCase addAnswerUseCase;

    @PostMapping("/answer/{npsId}/{rating}")
    @Operation(summary = "Api", description = "Сохранить оценку")
    public void addAnswer(
            @PathVariable("npsId") UUID npsId,
            @PathVariable("rating") int rating,
            @RequestBody(required = false) AnswerParamsRequest params
    ) throws AddAnswerUseCase.AddAnswerError.InputDataNotValid, AddAnswerUseCase.AddAnswerError.SaveError {
        // An absent body becomes null cash parameters rather than an object with empty fields, so
        // the use case must accept null here.
        addAnswerUseCase.add(npsId, rating, Objects.nonNull(params) ? params.toCashParams() : null);
    }


}
