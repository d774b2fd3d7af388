/*
 * Builds the app's exports and hands them on. PDFs (a customer or supplier profile, a sale
 * invoice, a titled report) are drawn as text lines on A4 pages with android.graphics.pdf, a new
 * page starting when one is full; a line that begins with '*' is drawn as a bold heading. CSV text
 * is written with OpenCSV. savePdfToDocuments keeps a PDF in the app's Documents folder on
 * external storage; shareFile writes the bytes to the cache and opens the share sheet. Both hand
 * out content:// URIs through the app's FileProvider.
 */
package com.mivalia.finance.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.opencsv.CSVWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each builder turns its input into a list of text lines and passes them to buildPdf, which
 * returns the finished document as bytes; nothing reaches storage until a caller hands those bytes
 * to savePdfToDocuments or shareFile. Both of those write through the private write helper and get
 * a URI from uriFor, so their folders must be covered by the FileProvider registered under the
 * package name plus ".fileprovider". buildCsv only returns text. I/O failures in buildPdf and
 * buildCsv surface as UncheckedIOException.
 */
public final class ExportUtils {

    private static final String TAG = "ExportUtils";
    /** A4 in PostScript points. */
    private static final int PAGE_W = 595, PAGE_H = 842, MARGIN = 40;

    private ExportUtils() {}

    /** Outcome of savePdfToDocuments; message explains a failure. */
    public static final class PdfSaveResult {
        public final boolean success;
        public final Uri uri;
        public final String displayPath;
        public final String message;

        /**
         * savePdfToDocuments only builds this with success true and a null message; its failures
         * reach the caller as IOException instead.
         */
        public PdfSaveResult(boolean success, Uri uri, String displayPath, String message) {
            this.success = success;
            this.uri = uri;
            this.displayPath = displayPath;
            this.message = message;
        }
    }

    /** One invoice line as stored on the sale item. */
    public static final class InvoiceItemData {
        /**
         * These fields are package-private, so only code in this package, such as
         * buildSaleInvoicePdf, reads them.
         */
        final String productName;
        final int quantity;
        final double costPrice, unitPrice, discount, lineTotal;

        public InvoiceItemData(String productName, int quantity, double costPrice,
                               double unitPrice, double discount, double lineTotal) {
            this.productName = productName;
            this.quantity = quantity;
            this.costPrice = costPrice;
            this.unitPrice = unitPrice;
            this.discount = discount;
            this.lineTotal = lineTotal;
        }
    }

    public static byte[] buildProfilePdf(boolean isCustomer, String name, String phone, String email,
                                         String address, String typeLabel, double dueAmount,
                                         long dueDate, String notes, int totalTransactions,
                                         long createdAt, long generatedAt) {
        List<String> lines = new ArrayList<>();
        // The leading '*' makes buildPdf draw the name as a bold heading.
        lines.add("*" + orDash(name));
        lines.add("Type: " + orDash(typeLabel));
        lines.add("Phone: " + orDash(phone));
        lines.add("Email: " + orDash(email));
        lines.add("Address: " + orDash(address));
        lines.add("");
        lines.add((isCustomer ? "Due: " : "Payable: ") + CurrencyFormatter.format(dueAmount));
        // A dueDate of 0 or less means none is set, so the line is left out.
        if (dueDate > 0) lines.add("Due date: " + DateUtils.formatDate(dueDate));
        lines.add("Total transactions: " + totalTransactions);
        lines.add((isCustomer ? "Customer" : "Supplier") + " since: " + DateUtils.formatDate(createdAt));
        lines.add("Notes: " + orDash(notes));
        lines.add("");
        lines.add("Generated: " + DateUtils.formatDateTime(generatedAt));
        return buildPdf(isCustomer ? "Customer Profile" : "Supplier Profile", lines);
    }

    /**
     * The invoice is meant for the customer, so cost prices and totalProfit are not printed; note
     * is printed when not null.
     */
    public static byte[] buildSaleInvoicePdf(String invoiceNumber, long date, String customerName,
                                             String paymentMethodLabel, String note,
                                             List<InvoiceItemData> items, double subtotal,
                                             double discountTotal, double paidAmount,
                                             double dueAmount, double totalProfit,
                                             double totalAmount) {
        List<String> lines = new ArrayList<>();
        lines.add("Invoice: " + orDash(invoiceNumber));
        lines.add("Date: " + DateUtils.formatDateTime(date));
        // A null customer prints as "Walk-in"; an empty name is printed as given.
        lines.add("Customer: " + (customerName == null ? "Walk-in" : customerName));
        lines.add("Payment: " + orDash(paymentMethodLabel));
        if (note != null) lines.add("Note: " + note);
        lines.add("");
        // The header uses the same column widths as the rows so they line up in the monospace body
        // font; the '*' sits outside the format and is stripped before drawing, so it does not
        // shift the columns.
        lines.add("*" + String.format("%-24s %4s %11s %9s %12s", "ITEM", "QTY", "PRICE", "DISC", "TOTAL"));
        for (InvoiceItemData it : items) {
            // Names are cut to 24 characters because a format width only pads, never truncates; a
            // formatted amount longer than its column still widens that row.
            String item = it.productName.length() > 24 ? it.productName.substring(0, 24) : it.productName;
            lines.add(String.format("%-24s %4d %11s %9s %12s", item, it.quantity,
                    CurrencyFormatter.format(it.unitPrice), CurrencyFormatter.format(it.discount),
                    CurrencyFormatter.format(it.lineTotal)));
        }
        lines.add("");
        lines.add("Subtotal: " + CurrencyFormatter.format(subtotal));
        lines.add("Discount: " + CurrencyFormatter.format(discountTotal));
        lines.add("*Total: " + CurrencyFormatter.format(totalAmount));
        lines.add("Paid: " + CurrencyFormatter.format(paidAmount));
        lines.add("Due: " + CurrencyFormatter.format(dueAmount));
        return buildPdf("Invoice", lines);
    }

    /** Draws the title and then each line, wrapping lines wider than the page. */
    public static byte[] buildPdf(String title, List<String> lines) {
        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setTextSize(18);
        Paint body = new Paint(Paint.ANTI_ALIAS_FLAG);
        body.setTypeface(Typeface.MONOSPACE);
        body.setTextSize(9);
        // The heading copies the 9-point body paint and changes only the typeface to bold
        // monospace, so bold rows keep the same size.
        Paint heading = new Paint(body);
        heading.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));

        PdfDocument doc = new PdfDocument();
        try {
            int pageNo = 1;
            PdfDocument.Page page = doc.startPage(new PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNo).create());
            Canvas canvas = page.getCanvas();
            // The title baseline is at 58 points and the first body row at 88; later pages start
            // at 52 because they have no title.
            canvas.drawText(title, MARGIN, MARGIN + 18, titlePaint);
            float y = MARGIN + 48;
            for (String raw : lines) {
                boolean bold = raw.startsWith("*");
                String line = bold ? raw.substring(1) : raw;
                Paint p = bold ? heading : body;
                do {
                    // The check runs before every drawn row, each of which advances 14 points. A
                    // row is still drawn at exactly 802 (842 - 40), so page one holds 52 rows (88
                    // + 51 * 14 = 802) and later pages hold 54 (52 + 53 * 14 = 794, the next at
                    // 808 starts a page).
                    if (y > PAGE_H - MARGIN) {
                        doc.finishPage(page);
                        page = doc.startPage(new PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, ++pageNo).create());
                        canvas = page.getCanvas();
                        y = MARGIN + 12;
                    }
                    // breakText counts how many characters fit in 515 points (595 - 2 * 40). An
                    // empty line gives 0, so a blank row only moves y down; Math.max(1, ...)
                    // always consumes at least one character, so a glyph wider than the page
                    // cannot loop forever.
                    int n = line.isEmpty() ? 0 : Math.max(1, p.breakText(line, true, PAGE_W - 2 * MARGIN, null));
                    canvas.drawText(line, 0, n, MARGIN, y, p);
                    // The remainder is drawn on the next row, and the do-while gives an empty line
                    // exactly one row.
                    line = line.substring(n);
                    y += 14;
                } while (!line.isEmpty());
            }
            // The last page must be finished before writeTo, which fails while a page is still
            // open.
            doc.finishPage(page);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.writeTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // Closing in finally frees the document even when writeTo throws.
            doc.close();
        }
    }

    /** Header row then one row per entry, every field quoted as OpenCSV does by default. */
    public static String buildCsv(String[] headers, String[][] rows) {
        StringWriter sw = new StringWriter();
        CSVWriter writer = new CSVWriter(sw);
        writer.writeNext(headers);
        for (String[] row : rows) writer.writeNext(row);
        try {
            // Closing flushes the writer, so every row is in the StringWriter before it is read;
            // empty rows give a header-only CSV.
            writer.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return sw.toString();
    }

    /** Writes the PDF to the app's external Documents folder, replacing a file of the same name. */
    public static PdfSaveResult savePdfToDocuments(Context context, String fileName, byte[] pdf)
            throws IOException {
        // The stream in write truncates, so saving the same fileName again replaces the earlier
        // PDF.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
        write(file, pdf);
        return new PdfSaveResult(true, uriFor(context, file), file.getAbsolutePath(), null);
    }

    public static void openPdf(Context context, Uri uri) {
        // The read grant lets the viewer open the content URI, and NEW_TASK allows a non-Activity
        // context to start it.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Having no PDF viewer installed is reported to the user instead of crashing.
            Toast.makeText(context, "No app found to open PDF files", Toast.LENGTH_LONG).show();
        }
    }

    /** Writes the bytes to the cache folder and offers them to other apps. */
    public static void shareFile(Context context, String fileName, String mimeType, byte[] data) {
        try {
            // Each share of the same fileName overwrites the earlier cache copy.
            File file = new File(context.getCacheDir(), fileName);
            write(file, data);
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType(mimeType)
                    .putExtra(Intent.EXTRA_STREAM, uriFor(context, file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(send, fileName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Share failed", e);
            Toast.makeText(context, "Could not share " + fileName, Toast.LENGTH_LONG).show();
        }
    }

    private static Uri uriFor(Context context, File file) {
        // This authority must match the provider declared in the manifest, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static void write(File file, byte[] data) throws IOException {
        // try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static String orDash(String s) {
        // Null, empty and whitespace-only strings become "-"; any other string is kept untrimmed.
        return s == null || s.trim().isEmpty() ? "-" : s;
    }
}
