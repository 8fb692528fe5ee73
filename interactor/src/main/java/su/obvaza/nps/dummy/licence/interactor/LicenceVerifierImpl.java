/*
 * Checks a licence file by reading it from the configured path and passing its body and signature
 * to LicenceVerifierUtil.checkSign. It then reads the body as a string map and accepts it only if
 * its version is "1" and its date is not before today. verify only ever returns true, and every
 * rejection here is thrown as a VerifyLicenceError subtype.
 */
package su.obvaza.nps.dummy.licence.interactor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;

import su.obvaza.nps.dummy.licence.util.LicenceVerifierUtil;
import su.obvaza.nps.rest.security.LicenceVerifier;

@Slf4j
public final class LicenceVerifierImpl implements LicenceVerifier {

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Spring fills this field when it creates the bean; with a plain new it stays null, and verify
     * then fails with InvalidFileError.
     */
    @Value("${licence.file:/opt/artixcs-nps/licence}")
    private String pathToFile;

    @Override
    public boolean verify() throws VerifyLicenceError {
        String jsonFromFile;
        String signatureFromFile;
        // The file holds the JSON body on the first line and its signature on the second
        try {
            String fileContent = Files.readString(Paths.get(pathToFile));
            // A file with only one line makes parts[1] throw, and the catch below turns that into
            // InvalidFileError.
            String[] parts = fileContent.split("\n");
            jsonFromFile = parts[0];
            signatureFromFile = parts[1];
        } catch (Exception e) {
            throw new VerifyLicenceError.InvalidFileError();
        }

        LicenceVerifierUtil.checkSign(jsonFromFile, signatureFromFile);

        return processLicenceAndGetStatus(jsonFromFile);
    }

    private boolean processLicenceAndGetStatus(String jsonFromFile) throws VerifyLicenceError {
        try {
            Map<String, String> licenceBody = objectMapper.readValue(jsonFromFile, new TypeReference<Map<String, String>>() {
            });

            // Putting the constant first means a missing version key gives InvalidVersionError
            // instead of a NullPointerException.
            if (!"1".equals(licenceBody.get("version")))
                throw new VerifyLicenceError.InvalidVersionError();

            // A licence dated today still passes, because only a strictly earlier date counts as
            // expired.
            if(LocalDate.from(DateTimeFormatter.ISO_DATE.parse(licenceBody.get("date"))).isBefore(LocalDate.now()))
                throw new VerifyLicenceError.LicenceExpiredError();

        } catch (JsonProcessingException ex) {
            // This is thrown when the first line is not a JSON object that Jackson can read as
            // string-to-string entries.
            throw new VerifyLicenceError.InvalidBodyError();
        }

        return true;
    }
}
