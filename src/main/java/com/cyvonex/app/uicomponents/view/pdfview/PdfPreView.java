/*
 * Shows every page of a PDF file as a vertical list of bitmaps in a RecyclerView. The constructor
 * inflates the layout, finds the list and attaches a PdfViewAdapter that shares the bitmaps list
 * with this view. setFilePath checks the extension and starts a worker thread that runs renderPdf,
 * which renders each page into a bitmap sized from the page and the screen width. Finished pages
 * are handed back through the main-thread handler, which appends them and then refreshes the
 * adapter.
 */
package com.cyvonex.app.uicomponents.view.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.utils.DisplayUtil;

import toast.ErrorToast;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.uicomponents.R;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PdfPreView extends LinearLayout {

    public Context context;
    public PdfViewAdapter adapter;
    public RecyclerView recyclerView;
    public ParcelFileDescriptor fileDescriptor;
    public PdfRenderer pdfRenderer;
    public int availableHeight;
    public List<Bitmap> bitmaps;
    public int screenWidth;
    public int pageWidth;
    public int pageHeight;

    public interface PdfLoadingListener {
    }


    public PdfPreView(Context context) {
        this(context, null, 0);
    }

    public PdfPreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdfPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout must be inflated before setupRecyclerView, which calls methods on the
        // recyclerView found there; in the other order it would still be null.
        getAvailableView(context);
        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        // availableHeight starts at the full screen height and setTabBarHeight only subtracts from it.
        screenWidth = DisplayUtil.getScreenWidth(context);
        availableHeight = DisplayUtil.getScreenHeight(context);
        bitmaps = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds this same list object, so pages appended to bitmaps later show up once
        // the adapter is notified.
        adapter = new PdfViewAdapter(bitmaps, context);
        recyclerView.setAdapter(adapter);
    }

    public final void getAvailableView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @LayoutRes int layoutId = R.layout.lib_ui_components_pdf_view;
        View pdfView = !(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(layoutId,
                this) : XMLParseInstrumentation.inflate(layoutInflater, layoutId,
                this);
        recyclerView = pdfView.findViewById(R.id.pdfRecyclerView);
    }

    /**
     * Runs off the main thread and collects pages there; they are appended to bitmaps on the main
     * thread and the adapter is told only once, after every page is appended.
     */
    public final void renderPdf(String pdfPath) throws Exception {
        File file = new File(pdfPath);
        // A missing file shows an error toast and returns before any descriptor or renderer is
        // opened.
        if (!file.exists()) {
            ErrorToast.show(context, "文件不存在");
            return;
        }
        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        if (fileDescriptor != null) {
            pdfRenderer = new PdfRenderer(fileDescriptor);
            int pageCount = pdfRenderer.getPageCount();
            final List<Bitmap> pages = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page currentPage = pdfRenderer.openPage(i);
                pageWidth = currentPage.getWidth();
                pageHeight = currentPage.getHeight();
                Bitmap bitmap;
                // Pages narrower than the screen keep their native size, and wider ones are scaled
                // to screenWidth with the page's aspect ratio. Example: a 1224x1584 page on a
                // 1080-wide screen gives ratio 1.294 and a 1080x1397 bitmap, with the height
                // truncated by the int cast.
                if (pageWidth < DisplayUtil.getScreenWidth(context)) {
                    bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
                } else {
                    float ratio = (float) pageHeight / pageWidth;
                    float realHeight = screenWidth * ratio;
                    bitmap = Bitmap.createBitmap(screenWidth, (int) realHeight, Bitmap.Config.ARGB_8888);
                }
                currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Each page is closed before the next openPage, because PdfRenderer allows only
                // one open page at a time.
                currentPage.close();
                // Raw bitmaps are kept only on API 26+ for short documents; otherwise they are compressed
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pageCount <= 20) {
                    pages.add(bitmap);
                } else {
                    // The compression runs synchronously on the worker thread, so it adds to the
                    // time before any page appears.
                    pages.add(Tiny.getInstance().source(bitmap).asBitmap().compressSync().bitmap);
                }
            }
            pdfRenderer.close();
            // The runnable is posted before message 1 is sent to the same main-looper handler, so
            // addAll is queued ahead of notifyDataSetChanged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bitmaps.addAll(pages);
                }
            });
            AsynchronousInstrumentation.sendEmptyMessage(handler, 1);
        }
    }

    /**
     * The handler is bound to the main looper, so both the list update and the adapter refresh run
     * on the UI thread; only what == 1 triggers a refresh.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public void setFilePath(final String pdfPath) {
        // The extension check ignores case, so "a.PDF" passes; any other name shows an error toast
        // and starts no thread.
        if (!pdfPath.toLowerCase().endsWith(".pdf")) {
            ErrorToast.show(context, "文件格式错误");
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // An exception from renderPdf is caught here and ends the thread with nothing
                // shown or passed back to the caller.
                try {
                    renderPdf(pdfPath);
                } catch (Exception e) {
                }
            }
        });
        AsynchronousInstrumentation.threadStart(thread);
    }

    public void setTabBarHeight(int tabBarHeight) {
        // Each call subtracts again, so two calls with 100 lower availableHeight by 200.
        this.availableHeight = availableHeight - tabBarHeight;
    }

    public void setPdfLoadingListener(PdfLoadingListener pdfLoadingListener) {
    }
}
