/*
 * Records each finished page's info and bitmap in two parallel lists, and allows only one open
 * page at a time. The open page is set in startPage and cleared in finishPage. writeTo turns every
 * stored bitmap into a full-page image of a new PDF. close only raises a flag; after that,
 * startPage and writeTo throw.
 */
package my.tracker.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Host stand-in: Robolectric shadow of android.graphics.pdf.PdfDocument (and so of
 * PrintedPdfDocument), whose native side the host lacks. Each page draws on a bitmap canvas
 * (real pixels under Robolectric's native graphics); writeTo writes the finished pages as a PDF,
 * one image a page, with Apache PDFBox. Registered in robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Both lists grow together in finishPage, so index i in each belongs to the same page.
     * getPages reads the first list and writeTo the second.
     */
    private final List<PageInfo> pages = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Non-null only between startPage and finishPage; it is the guard against starting a second
     * page.
     */
    private Page currentPage;
    private Bitmap currentBitmap;
    private boolean closed;

    @Implementation
    protected Page startPage(PageInfo pageInfo) {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        if (currentPage != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        // The bitmap is as large in pixels as the page's size values, so a 595 by 842 page gives a
        // 595 by 842 bitmap.
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        // Fills the bitmap opaque white, so anything the page leaves undrawn is written as white.
        currentBitmap.eraseColor(0xFFFFFFFF);
        // Page has no public constructor, so it is built by reflection from a canvas over the
        // page's bitmap and the given PageInfo.
        currentPage = ReflectionHelpers.callConstructor(Page.class,
                ClassParameter.from(Canvas.class, new Canvas(currentBitmap)),
                ClassParameter.from(PageInfo.class, pageInfo));
        return currentPage;
    }

    @Implementation
    protected void finishPage(Page page) {
        // Compares by identity with the open page. Finishing the same page twice also throws,
        // because currentPage is null by then.
        if (page != currentPage) {
            throw new IllegalStateException("invalid page");
        }
        pages.add(page.getInfo());
        bitmaps.add(currentBitmap);
        // Calls Page's own finish method by reflection so the page object ends in its finished
        // state.
        ReflectionHelpers.callInstanceMethod(page, "finish");
        currentPage = null;
        currentBitmap = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        // try-with-resources closes the PDFBox document once it has been saved.
        try (PDDocument document = new PDDocument()) {
            for (Bitmap bitmap : bitmaps) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // One int per pixel; for the 595 by 842 example that is 500,990 entries. getPixels
                // and setRGB both use row stride w and packed ARGB ints, so the values copy
                // straight across.
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                image.setRGB(0, 0, w, h, pixels, 0, w);
                // The PDF page measures w by h units, and the image is drawn at the origin at that
                // size, so each page is one picture filling it.
                PDPage page = new PDPage(new PDRectangle(w, h));
                document.addPage(page);
                // LosslessFactory stores the pixels without lossy compression.
                PDImageXObject picture = LosslessFactory.createFromImage(document, image);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(picture, 0, 0, w, h);
                }
            }
            // When no page was finished, this saves a PDF with no pages.
            document.save(out);
        }
    }

    @Implementation
    protected List<PageInfo> getPages() {
        // A read-only view of the live list, so pages finished later also appear in it.
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void close() {
        // Finished pages stay recorded. Only the open page is dropped, so finishing it afterwards
        // throws "invalid page".
        closed = true;
        currentPage = null;
    }
}
