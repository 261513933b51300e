/*
 * Stand-in for the back end's /upload.php (the real one can't be had here). Not the real server:
 * it takes Make PDF's multipart upload (deviceToken, slideOrder, presentationID and the zip
 * pdfZipFile), stores the zip under data/uploads/pdfZips/, and builds the PDF the app's e-mail
 * links to, data/uploads/finalPDFs/<zip name without "-PDF.zip">.pdf, served by /uploads/. The PDF
 * work is Apache PDFBox's: the cover, one page a deck slide in slideOrder (the slides' positions in
 * deck order) showing the slide's image from data/slides/ with its drawing (<presentationID>_o<k>.png,
 * k the slide's place in the deck) laid over it, and the whiteboard.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Upload {

    private final Feed feed;
    private final Path data;

    public Upload(Feed feed, Path data) {
        this.feed = feed;
        this.data = data;
    }

    /** POST /upload.php: stores the zip and builds its PDF; answers with the PDF's path. */
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> names = new HashMap<>();
        Map<String, byte[]> parts = multipart(exchange, names);
        String zipName = names.get("pdfZipFile");
        if (zipName == null || !zipName.endsWith("-PDF.zip") || zipName.contains("/") || !parts.containsKey("slideOrder")) {
            BackendServer.send(exchange, 400, "text/plain", "pdfZipFile (<name>-PDF.zip) and slideOrder wanted".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path zip = data.resolve("uploads/pdfZips").resolve(zipName);
        Files.createDirectories(zip.getParent());
        Files.write(zip, parts.get("pdfZipFile"));

        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(parts.get("pdfZipFile")))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                files.put(entry.getName(), in.readAllBytes());
            }
        }
        String presentationId = new String(parts.getOrDefault("presentationID", new byte[0]), StandardCharsets.UTF_8);
        String[] order = new String(parts.get("slideOrder"), StandardCharsets.UTF_8).split("~");
        Map<String, byte[]> slides = new HashMap<>();
        for (Map<String, String> slide : feed.slides(presentationId)) {
            slides.put(slide.get("slidePosition"), Files.readAllBytes(data.resolve("slides").resolve(slide.get("slideFilename"))));
        }
        String pdfName = zipName.substring(0, zipName.length() - "-PDF.zip".length()) + ".pdf";
        Path pdf = data.resolve("uploads/finalPDFs").resolve(pdfName);
        Files.createDirectories(pdf.getParent());
        try (PDDocument doc = new PDDocument()) {
            page(doc, files.get("finalCoverSlide.jpg"), null);
            for (int i = 0; i < order.length; i++) {
                page(doc, slides.get(order[i]), files.get(presentationId + "_o" + (i + 1) + ".png"));
            }
            page(doc, files.get("whiteboard.jpg"), null);
            doc.save(pdf.toFile());
        }
        BackendServer.send(exchange, 200, "text/plain", ("/uploads/finalPDFs/" + pdfName).getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a landscape page: the image scaled to fit, the drawing over it in the same place; none when both lack. */
    private static void page(PDDocument doc, byte[] image, byte[] drawing) throws IOException {
        if (image == null && drawing == null) {
            return;
        }
        PDPage page = new PDPage(new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()));
        doc.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
            PDImageXObject x = PDImageXObject.createFromByteArray(doc, image != null ? image : drawing, "image");
            float scale = Math.min(page.getMediaBox().getWidth() / x.getWidth(), page.getMediaBox().getHeight() / x.getHeight());
            float w = x.getWidth() * scale, h = x.getHeight() * scale;
            content.drawImage(x, 0, 0, w, h);
            if (image != null && drawing != null) {
                content.drawImage(PDImageXObject.createFromByteArray(doc, drawing, "drawing"), 0, 0, w, h);
            }
        }
    }

    /** The parts of a multipart/form-data body by field name; file parts' names go into fileNames. */
    static Map<String, byte[]> multipart(HttpExchange exchange, Map<String, String> fileNames) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so the file bytes come back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                fileNames.put(name.group(1), file.group(1));
            }
        }
        return parts;
    }
}
