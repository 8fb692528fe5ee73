/*
 * Form data for creating an NPS entry, including the uploaded image.
 */
package su.obvaza.nps.rest.dto.request;

import org.springframework.web.multipart.MultipartFile;

public record CreateNpsRequest(
    String text,
    String state,
    String category,
    MultipartFile image
) {

}
