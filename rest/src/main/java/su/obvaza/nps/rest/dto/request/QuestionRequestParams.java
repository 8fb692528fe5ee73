/*
 * Cash-register parameters attached to a question request, converted into the template's
 * QuestionCashParams with the same four values.
 */
package su.obvaza.nps.rest.dto.request;

import java.beans.ConstructorProperties;

import lombok.Getter;

import su.obvaza.nps.template.types.Question;

@Getter
public final class QuestionRequestParams {
    private final String shopCode;
    private final String cashCode;
    private final String cardNumber;
    private final String phoneNumber;

    /**
     * Maps the incoming parameter names nshop, cash, ncard and nphone onto the constructor
     * arguments in this order, so the request must use these short names.
     */
    @ConstructorProperties(value = {"nshop", "cash", "ncard", "nphone"})
    public QuestionRequestParams(String nshop, String cash, String ncard, String nphone) {
        this.shopCode = nshop;
        this.cashCode = cash;
        this.cardNumber = ncard;
        this.phoneNumber = nphone;
    }

    public Question.QuestionCashParams toQuestionParams() {
        return new Question.QuestionCashParams(shopCode, cashCode, cardNumber, phoneNumber);
    }
}
