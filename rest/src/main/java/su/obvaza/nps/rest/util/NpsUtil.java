/*
 * Copies an extracted NPS record into the two view models: the page data keeps id, text, state,
 * category and image, while the statistics entry keeps the same fields except the image.
 */
package su.obvaza.nps.rest.util;

import lombok.experimental.UtilityClass;

import su.obvaza.nps.template.presenter.StatisticsPagePresenter;
import su.obvaza.nps.template.types.NpsPageData;
import su.obvaza.nps.usecase.types.NpsExtractedData;

@UtilityClass
public class NpsUtil {

    public static NpsPageData toNpsPageData(NpsExtractedData nps) {
        return new NpsPageData(nps.id(), nps.text(), nps.state(), nps.category(), nps.image());
    }

    public static StatisticsPagePresenter.NpsData toStatisticsNpsData(NpsExtractedData nps) {
        return new StatisticsPagePresenter.NpsData(nps.id(), nps.text(), nps.state(), nps.category());
    }
}
