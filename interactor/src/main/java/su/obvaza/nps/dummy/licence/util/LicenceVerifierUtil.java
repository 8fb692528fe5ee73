package su.obvaza.nps.dummy.licence.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Objects;

import lombok.experimental.UtilityClass;

import su.obvaza.nps.rest.security.LicenceVerifier;

@UtilityClass
public class LicenceVerifierUtil {

    /**
     * The vendor's RSA public key (Base64 of its X.509 encoding), read from a resource beside this
     * class. The key is not part of this source, so without it every signature is refused.
     */
    private static final String PUBLIC_KEY_RESOURCE = "licence-public.key";

    /**
     * Verifies sign (Base64) as a SHA256withRSA signature of body; any failure is
     * InvalidSignatureError.
     */
    public static void checkSign(String body, String sign) throws LicenceVerifier.VerifyLicenceError {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(readPublicKey());
            signature.update(body.getBytes(StandardCharsets.UTF_8));
            if (!signature.verify(Base64.getDecoder().decode(sign.trim()))) {
                throw new LicenceVerifier.VerifyLicenceError.InvalidSignatureError();
            }
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            throw new LicenceVerifier.VerifyLicenceError.InvalidSignatureError();
        }
    }

    private static PublicKey readPublicKey() throws IOException, GeneralSecurityException {
        try (InputStream stream = LicenceVerifierUtil.class.getResourceAsStream(PUBLIC_KEY_RESOURCE)) {
            if (Objects.isNull(stream)) {
                throw new IOException("No licence public key");
            }
            byte[] key = Base64.getMimeDecoder().decode(stream.readAllBytes());
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        }
    }
}
