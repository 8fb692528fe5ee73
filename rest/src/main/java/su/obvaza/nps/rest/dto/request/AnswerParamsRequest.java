/*
 * Optional body of an answer request; toCashParams copies its four fields in the same order into
 * the use case's CashParams.
 */
package su.obvaza.nps.rest.dto.request;

import su.obvaza.nps.usecase.AddAnswerUseCase;

public record AnswerParamsRequest(
    String shopCode,
    String cashCode,
    String cardNumber,
    String phoneNumber
) {

    public AddAnswerUseCase.CashParams toCashParams() {
        return new AddAnswerUseCase.CashParams(shopCode(), cashCode(), cardNumber(), phoneNumber());
    }
}
