/*
 * Prints a view as a PDF by turning it into a single tall bitmap and slicing that into strips, one
 * per page. onStart captures the view according to its type (a scroll view's child, every row of a
 * list, a web page at full size, or the view as drawn), then frames it with a margin. onLayout
 * opens a PDF document for the chosen paper and counts the strips. onWrite draws each requested
 * strip scaled and centred, writes the PDF to the given descriptor and closes everything. The
 * framework calls these in that order, and bitmap and myPdfDocument carry state from one to the
 * next.
 */
package print;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.UiUtilsKt;

public class BitmapPrintAdapter extends PrintDocumentAdapter {
    /**
     * The theme's window background, painted under every capture and in the margin around it.
     */
    public int backgroundColor;
    public Bitmap bitmap;
    /**
     * RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no alpha channel.
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    public Context context;
    /**
     * Pixels added on each side of the capture, so a 1080-pixel-wide view becomes 1180 wide.
     */
    public int margin = 50;
    public PrintedPdfDocument myPdfDocument;
    /**
     * Base name of the document; onLayout appends .pdf.
     */
    public String nomeStampa = "print_output";
    /**
     * Number of strips to print, set in onLayout from the framed bitmap's height.
     */
    public int pageCount = 1;
    /**
     * Page height in points, from the media size; pageWidth is worked out the same way.
     */
    public int pageHeight;
    /**
     * Height in bitmap pixels of the strip that fills one page; fixed when the adapter is built.
     */
    public final int pageSlicePx;
    public int pageWidth;
    public View view;

    public BitmapPrintAdapter(Context context, View view) {
        this.context = context;
        this.view = view;
        this.backgroundColor = UiUtilsKt.resolveThemeColor(this.context, android.R.attr.windowBackground);
        float density = this.context.getResources().getDisplayMetrics().density;
        // 1500 dp in pixels, e.g. 3000 at density 2, so a strip covers the same dp height on any
        // screen density.
        this.pageSlicePx = (int) (1500 * density);
    }

    /**
     * Draws an already laid-out view onto a bitmap of its own size, over the background colour. A
     * null or zero-sized view gives null, and onLayout then fails.
     */
    public final Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), this.bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        // onStart leaves bitmap null when it could capture nothing, so there is nothing to lay
        // out.
        if (this.bitmap == null) {
            layoutResultCallback.onLayoutFailed("Unable to print");
            return;
        }
        // The document is created before the cancel check, so a cancelled layout still leaves
        // myPdfDocument set. A document from an earlier layout is closed first.
        if (this.myPdfDocument != null) {
            this.myPdfDocument.close();
        }
        this.myPdfDocument = new PrintedPdfDocument(this.context, newAttributes);
        // Page size in points, 72 to the inch. An 8267-mil width gives 8267 * 72 / 1000 = 595.
        this.pageHeight = newAttributes.getMediaSize().getHeightMils() * 72 / 1000;
        this.pageWidth = newAttributes.getMediaSize().getWidthMils() * 72 / 1000;
        if (cancellationSignal.isCanceled() || this.view == null) {
            layoutResultCallback.onLayoutCancelled();
            return;
        }
        // One page per strip, rounded up: a 7000-pixel bitmap with 3000-pixel strips gives
        // ceil(2.33) = 3 pages.
        this.pageCount = (int) Math.ceil((double) this.bitmap.getHeight() / this.pageSlicePx);
        // true tells the framework the layout changed, so it asks onWrite for fresh content.
        layoutResultCallback.onLayoutFinished(new PrintDocumentInfo.Builder(this.nomeStampa + ".pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(this.pageCount).build(), true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bitmap framed = null;
        Bitmap bitmap = null;
        View view = this.view;
        if (view instanceof ScrollView) {
            // A scroll view's only child holds the full content, including the part scrolled off
            // screen.
            bitmap = captureView(((ScrollView) view).getChildAt(0));
        } else if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            ListAdapter listAdapter = absListView.getAdapter();
            int count = listAdapter.getCount();
            // An empty list gives no bitmap, so layout later fails.
            if (count == 0) {
                bitmap = null;
            } else {
                List<Bitmap> rowBitmaps = new ArrayList<>();
                int totalHeight = 0;
                for (int i2 = 0; i2 < count; i2++) {
                    // Each row is built fresh from the adapter and measured at the list's width
                    // with unlimited height, so rows that are off screen are captured too.
                    View row = listAdapter.getView(i2, null, absListView);
                    row.measure(View.MeasureSpec.makeMeasureSpec(absListView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
                    row.setDrawingCacheEnabled(true);
                    row.buildDrawingCache();
                    rowBitmaps.add(row.getDrawingCache());
                    totalHeight += row.getMeasuredHeight();
                }
                // count now holds bytes per pixel: 4 for ARGB_8888, 2 for RGB_565 or ARGB_4444, 1
                // for any other config.
                count = this.bitmapConfig == Bitmap.Config.ARGB_8888 ? 4 : (this.bitmapConfig == Bitmap.Config.RGB_565 || this.bitmapConfig == Bitmap.Config.ARGB_4444) ? 2 : 1;
                // Size of the combined bitmap: 5000 px tall by 1080 wide at 2 bytes per pixel is
                // 10,800,000 bytes.
                long bitmapBytes = (long) totalHeight * absListView.getMeasuredWidth() * count;
                Runtime runtime = Runtime.getRuntime();
                long totalMemory = runtime.totalMemory() - runtime.freeMemory();
                // Free heap is the maximum heap minus the part in use (total minus free), so heap
                // the runtime has not grown into yet counts as free.
                totalMemory = runtime.maxMemory() - totalMemory;
                // Keep 22% of the free heap in reserve
                boolean enoughMemory = totalMemory - 22L * totalMemory / 100L > bitmapBytes;
                // With 100 MB free, 78 MB must exceed the bitmap's size. Otherwise the sizes are
                // logged in megabytes and the list prints nothing.
                if (!enoughMemory) {
                    Log.w(BitmapPrintAdapter.class.getSimpleName(),
                            new StringBuilder("Impossibile creare la view da stampare. Memoria nella heap insuffiente. Spazio richiesto dalla bitmap: ")
                            .append(bitmapBytes / 1048576L).append("Mb, spazio libero nella heap: ")
                            .append(totalMemory / 1048576L).append("Mb").toString());
                }
                if (enoughMemory) {
                    bitmap = Bitmap.createBitmap(absListView.getMeasuredWidth(), totalHeight, this.bitmapConfig);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(this.backgroundColor);
                    Paint paint = new Paint();
                    int i2 = 0;
                    // count is reused as the y position where the next row is drawn, growing by
                    // each row's height.
                    count = 0;
                    while (i2 < rowBitmaps.size()) {
                        Bitmap rowBitmap = rowBitmaps.get(i2);
                        // A row without a drawing cache drops the whole capture, so a list with
                        // missing rows is never printed.
                        if (rowBitmap == null) {
                            bitmap = null;
                            break;
                        }
                        canvas.drawBitmap(rowBitmap, 0.0f, (float) count, paint);
                        count += rowBitmap.getHeight();
                        // Each row's cache is recycled as soon as it is drawn.
                        rowBitmap.recycle();
                        i2++;
                    }
                } else {
                    bitmap = null;
                }
            }
        } else if (view instanceof WebView) {
            WebView webView = (WebView) view;
            // Unlimited measure specs in both directions lay the page out at its full content size
            // rather than its on-screen size.
            webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();
            Bitmap bmp = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), bitmapConfig);
            Canvas c = new Canvas(bmp);
            // The page's transparent areas show the background colour.
            c.drawColor(this.backgroundColor);
            webView.draw(c);
            bitmap = bmp;
        } else {
            bitmap = captureView(view);
        }
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            // The frame is 2 * margin larger each way, so 1080 x 5000 becomes 1180 x 5100. It
            // replaces the raw capture and stays null when nothing was captured.
            framed = Bitmap.createBitmap(this.bitmap.getWidth() + (this.margin * 2), this.bitmap.getHeight() + (this.margin * 2), this.bitmapConfig);
            Canvas canvas = new Canvas(framed);
            canvas.drawColor(this.backgroundColor);
            canvas.drawBitmap(this.bitmap, this.margin, this.margin, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        this.bitmap = framed;
    }

    @Override
    public void onWrite(PageRange[] pageRangeArr, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        int i;
        // With no view there is nothing to print, so the write fails and the document from
        // onLayout is released.
        if (this.view == null) {
            writeResultCallback.onWriteFailed("Unable to print");
            try {
                this.myPdfDocument.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            this.myPdfDocument = null;
            return;
        }
        // No document means onLayout did not create one or an earlier write already closed it.
        if (this.myPdfDocument == null) {
            writeResultCallback.onWriteFailed("Unable to print");
            return;
        }
        // 0 marks the scale as not yet known; the first printed page sets it.
        float scale = 0.0f;
        for (i = 0; i < this.pageCount; i++) {
            boolean blnInRange = false;
            for (PageRange p :
                    pageRangeArr) {
                // A page is printed when any requested range covers it. ALL_PAGES runs from 0 to
                // Integer.MAX_VALUE, so it takes every page.
                if (i >= p.getStart() && i <= p.getEnd()) {
                    blnInRange = true;
                    break;
                }
            }
            if (blnInRange) {
                PdfDocument.Page page = this.myPdfDocument.startPage(new PdfDocument.PageInfo.Builder(this.pageWidth, this.pageHeight, i).create());
                // Cancellation is checked after each page starts. The document is then closed and
                // cleared so the next layout starts fresh.
                if (cancellationSignal.isCanceled()) {
                    writeResultCallback.onWriteCancelled();
                    try {
                        this.myPdfDocument.close();
                    } catch (IllegalStateException e2) {
                        e2.printStackTrace();
                    }
                    this.myPdfDocument = null;
                    return;
                }
                int yoffset = i * this.pageSlicePx;
                // Strip i starts at i * pageSlicePx and stops at the bitmap's end: with 7000
                // pixels and 3000-pixel strips, page 2 covers rows 6000 to 7000.
                int yheight = this.bitmap.getHeight() - yoffset < this.pageSlicePx ? this.bitmap.getHeight() - yoffset : this.pageSlicePx;
                Bitmap segment = Bitmap.createBitmap(this.bitmap, 0, yoffset, this.bitmap.getWidth(), yheight);
                Rect srcRect = new Rect(0, 0, segment.getWidth(), segment.getHeight());
                Canvas canvas = page.getCanvas();
                float pageWidth = canvas.getWidth();
                float pageHeight = canvas.getHeight();
                if (scale == 0.0f) {
                    // The scale is that of page 0, a full strip, whichever pages are printed, so a
                    // shorter last strip is drawn at the same scale instead of being enlarged.
                    scale = Math.min(pageWidth / srcRect.width(), pageHeight / Math.min(this.pageSlicePx, this.bitmap.getHeight()));
                }
                // Centres the scaled strip on the page. With a 1180-wide strip on a 595 x 842
                // page, scale is min(0.504, 0.281) = 0.281, so the strip is about 331 points wide
                // with about 132 on each side.
                RectF destRect = new RectF((pageWidth / 2.0f) - ((srcRect.width() * scale) / 2.0f), (pageHeight / 2.0f) - ((srcRect.height() * scale) / 2.0f), (pageWidth / 2.0f) + ((srcRect.width() * scale) / 2.0f), (pageHeight / 2.0f) + ((srcRect.height() * scale) / 2.0f));
                canvas.drawBitmap(segment, srcRect, destRect, null);
                // A page must be finished before the next startPage or writeTo.
                this.myPdfDocument.finishPage(page);
            }
        }
        BufferedOutputStream fileOutputStream = null;
        try {
            // Writes through a buffer to the descriptor the framework supplied, and flushes before
            // reporting success.
            fileOutputStream = new BufferedOutputStream(new FileOutputStream(parcelFileDescriptor.getFileDescriptor()));
            this.myPdfDocument.writeTo(fileOutputStream);
            fileOutputStream.flush();
            // Reports the requested ranges as written, then releases the stream, document and
            // descriptor, ignoring any error while closing.
            writeResultCallback.onWriteFinished(pageRangeArr);
            try {
                fileOutputStream.close();
            } catch (Exception e3) {
            }
            try {
                this.myPdfDocument.close();
            } catch (IllegalArgumentException e4) {
            }
            this.myPdfDocument = null;
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a failed write, is reported with its text, and the same three
            // resources are released.
            writeResultCallback.onWriteFailed(ex.toString());
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
            try {
                this.myPdfDocument.close();
            } catch (IllegalArgumentException e) {
            }
            this.myPdfDocument = null;
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                }
            }
        } catch (Throwable th) {
            // A Throwable that is not an Exception still releases the stream, document and
            // descriptor before it is rethrown.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
            try {
                this.myPdfDocument.close();
            } catch (IllegalArgumentException e) {
            }
            this.myPdfDocument = null;
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                }
            }
            throw th;
        }
    }
}
