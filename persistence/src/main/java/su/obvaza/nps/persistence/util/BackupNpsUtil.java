/*
 * Writes one nps entry and its answers into a zip archive under a given directory. backupNps
 * builds a shared file-name stem from today's ISO date, a sanitized prefix of the nps text and the
 * nps id. createArchive then writes a metadata entry, a one-row nps CSV and, when answers exist,
 * an answers CSV. All entries pass through one ZipOutputStream, so each writer must be flushed
 * before its entry is closed.
 */
package su.obvaza.nps.persistence.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.experimental.UtilityClass;

import org.apache.commons.collections4.CollectionUtils;

import su.obvaza.nps.persistence.dao.AnswerDao;
import su.obvaza.nps.persistence.dao.NpsDao;
import su.obvaza.nps.usecase.port.NpsArchiverPort;

@UtilityClass
public class BackupNpsUtil {
    /**
     * Upper bound on how many characters of the nps text are kept in file names.
     */
    private static final int MAX_CHAR_COUNT = 20;
    private static final String META_DATA_FILE = "meta_data";
    private static final String META_DATA_CONTENT = "version=1";

    public static void backupNps(Path dir, NpsDao nps, List<AnswerDao> answers) throws IOException, NpsArchiverPort.NpsArchiveError.ErrorDuringMapping {
        // Creates any missing parent directories and does not fail when dir already exists.
        Files.createDirectories(dir);

        String datePrefix = LocalDate.now().format(DateTimeFormatter.ISO_DATE);
        String safeText = prepareSafeText(nps.getText());

        // All three names share the stem date$text$id. Example: the text "Hello, world!" gives
        // <date>$Hello__world_$<id>. The id keeps entries apart even when their truncated texts
        // collide.
        String npsCsvFileName = String.format("%s$%s$%s.csv", datePrefix, safeText, nps.getId());
        String answersCsvFileName = String.format("%s$%s$%s_answers.csv", datePrefix, safeText, nps.getId());
        String zipFileName = String.format("%s$%s$%s.zip", datePrefix, safeText, nps.getId());

        createArchive(nps, answers, dir.resolve(zipFileName), npsCsvFileName, answersCsvFileName);
    }

    /**
     * Null text becomes an empty segment. Otherwise the first 20 characters are kept, and every
     * character outside ASCII letters, digits, underscore and hyphen becomes an underscore, so
     * non-Latin text turns entirely into underscores.
     */
    private static String prepareSafeText(String text) {
        if (text == null) return "";
        String truncated = text.length() > MAX_CHAR_COUNT ? text.substring(0, MAX_CHAR_COUNT) : text;
        return truncated.replaceAll("[^a-zA-Z0-9_-]", "_");
    }

    private static void createArchive(NpsDao nps,
                                      List<AnswerDao> answers,
                                      Path zipPath,
                                      String csvFileName,
                                      String answersCsvFileName) throws IOException, NpsArchiverPort.NpsArchiveError.ErrorDuringMapping {
        // Both writers only encode text into the same zip stream. Which entry their bytes land in
        // depends on which entry is open when the writer is flushed.
        try (ZipOutputStream zipStream = new ZipOutputStream(Files.newOutputStream(zipPath));
             Writer npsWriter = new OutputStreamWriter(zipStream, StandardCharsets.UTF_8);
             Writer answerWriter = new OutputStreamWriter(zipStream, StandardCharsets.UTF_8)) {

            // The archive comment holds the full, untruncated nps text, unlike the file names.
            zipStream.setComment(nps.getText());
            // The metadata entry is written as raw UTF-8 bytes directly to the zip stream, before
            // either writer holds buffered text.
            zipStream.putNextEntry(new ZipEntry(META_DATA_FILE));
            zipStream.write(META_DATA_CONTENT.getBytes(StandardCharsets.UTF_8));
            zipStream.closeEntry();

            zipStream.putNextEntry(new ZipEntry(csvFileName));
            npsWriter.write("id,text,state,category\n");
            npsWriter.write(String.format("%s,%s,%s,%s%n",
                    nps.getId(),
                    escapeCsv(nps.getText()),
                    nps.getState(),
                    nps.getCategory()
            ));
            // OutputStreamWriter buffers its text, so without this flush the row would spill into
            // the next entry instead of this one.
            npsWriter.flush();
            zipStream.closeEntry();

            // With a null or empty answer list no answers entry is created, and the archive holds
            // only the metadata and nps entries.
            if (CollectionUtils.isNotEmpty(answers)) {
                zipStream.putNextEntry(new ZipEntry(answersCsvFileName));
                answerWriter.write("id,npsId,rating,shopCode,creationDate,params\n");

                for (AnswerDao answer : answers) {
                    // Answers without params get an empty JSON object. Otherwise params are
                    // serialized as pretty-printed JSON, and any comma, quote or line break in
                    // that JSON makes escapeCsv quote the field. A serialization failure aborts
                    // the whole archive with ErrorDuringMapping carrying the nps id.
                    String params = "{}";
                    if (answer.getParams() != null) {
                        try {
                            params = new ObjectMapper()
                                    .writerWithDefaultPrettyPrinter()
                                    .writeValueAsString(answer.getParams());
                        } catch (JsonProcessingException e) {
                            throw new NpsArchiverPort.NpsArchiveError.ErrorDuringMapping(nps.getId().toString());

                        }
                    }
                    answerWriter.write(String.format("%s,%s,%s,%s,%s,%s%n",
                            answer.getId(),
                            answer.getNpsId(),
                            answer.getRating(),
                            answer.getShopCode(),
                            answer.getCreationDate(),
                            escapeCsv(params)
                    ));
                }
                answerWriter.flush();
                zipStream.closeEntry();
            }
        }
    }

    /**
     * Null becomes an empty field. A value is quoted only when it contains a comma, a double quote
     * or a line feed, with inner quotes doubled. Example: He said "hi", ok becomes "He said
     * ""hi"", ok".
     */
    private static String escapeCsv(String value) {
        if (value == null) {
            return "";
        }
        if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
            String result = value.replace("\"", "\"\"");
            return "\"" + result + "\"";
        }
        return value;
    }
}
