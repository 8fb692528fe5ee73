/*
 * Survey fields that callers pass to NpsPagePresenter.receiveUpdatePage for the edit page.
 */
package su.obvaza.nps.template.types;

public record NpsPageData(String id, String text, String state, String category, String imageBase64) {}
