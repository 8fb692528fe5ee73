package su.obvaza.nps.template.types;

/**
 * Вопрос для опроса NPS.
 * @param value текст вопроса
 */
public record Question(String npsId,
                       String value,
                       String imageBase64,
                       QuestionCashParams questionCashParams) {
    /**
     * Параметры кассы.
     * @param shopCode Код магазина.
     * @param cashCode Код кассы.
     * @param cardNumber Номер карты.
     * @param phoneNumber Телефонный номер.
     */
    public record QuestionCashParams(
            String shopCode,
            String cashCode,
            String cardNumber,
            String phoneNumber) {}
}
