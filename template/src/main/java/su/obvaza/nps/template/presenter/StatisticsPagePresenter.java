package su.obvaza.nps.template.presenter;

public interface StatisticsPagePresenter {
    /**
     * Получить страницу со статистикой.
     * @param nps - данные опроса.
     * @return Страница со статистикой.
     */
    String receiveStatisticPage(NpsData nps);

    /**
     * Данные опроса.
     * @param id - идентификатор опроса.
     * @param text - текст опроса.
     * @param state - состояние опроса.
     */
    record NpsData(String id, String text, String state, String category) {}
}
