/*
 * Holds raw image bytes with their media type and converts them to and from a data-URI string.
 * toBase64 is the checked direction: it rejects bodies over 100,000 bytes and any type other than
 * the two listed, reporting both cases through the sealed ImageError. fromBase64 only parses the
 * string back and applies neither check.
 */
package su.obvaza.nps.domain.type;

import static java.util.Objects.isNull;

import java.util.Base64;
import java.util.List;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.domain.type.Image.ImageError.ImageIsTooLargeError;
import su.obvaza.nps.domain.type.Image.ImageError.UnsupportedContentTypeError;

public record Image(byte[] body, String contentType) {
    private static final int IMAGE_MAX_LENGTH = 100_000;
    private static final List<String> AVAILABLE_MEDIA_TYPE = List.of("image/png", "image/svg+xml");

    /**
     * Size is checked before type, so an oversized body with an unsupported type yields
     * ImageIsTooLargeError; a null image gives null rather than an error.
     */
    public static String toBase64(Image image) throws ImageIsTooLargeError, UnsupportedContentTypeError {
        if (isNull(image)) {
            return null;
        }
        if (image.body().length > IMAGE_MAX_LENGTH) {
            throw new ImageIsTooLargeError();
        }
        if (AVAILABLE_MEDIA_TYPE.contains(image.contentType()) == false) {
            throw new UnsupportedContentTypeError(image.contentType());
        }
        // Builds a string such as "data:image/png;base64,AAAA", which is the shape fromBase64
        // later takes apart.
        return "data:" +  image.contentType() + ";base64," + Base64.getEncoder().encodeToString(image.body());
    }

    public static Image fromBase64(String base64) {
        if (isNull(base64)) {
            return null;
        }
        // For "data:image/png;base64,AAAA", parts[0] is "data:image/png", giving the type
        // "image/png", and parts[1] is "base64,AAAA", giving the payload "AAAA"; a string lacking
        // ';', ':' or ',' makes an array index fail.
        var parts = base64.split(";");
        var mimeType = parts[0].split(":")[1];
        var pureBase64 = parts[1].split(",")[1];
        byte[] decodeImage = Base64.getDecoder().decode(pureBase64);
        return new Image(decodeImage, mimeType);
    }


    public static sealed abstract class ImageError extends BusinessError {
        private static final long serialVersionUID = 1L;

        protected ImageError(String code, String message) {
            super(code, message);
        }

        public static final class ImageIsTooLargeError extends ImageError {
            private static final long serialVersionUID = 1L;

            public ImageIsTooLargeError() {
                super("imageIsTooLargeError", "Error! Image is too large!");
            }
        }

        public static final class UnsupportedContentTypeError extends ImageError {
            private static final long serialVersionUID = 1L;

            public UnsupportedContentTypeError(String contentType) {
                super("unsupportedContentTypeError", "Error! Content type %s is not supported!".formatted(contentType));
            }
        }
    }

}
