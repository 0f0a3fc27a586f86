package com.melderio.cyvonex.engine.web.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.uicomponents.view.pdfview.PdfPreView;
import com.melderio.cyvonex.engine.VKGHybridWebView.R;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.engine.business.utils.download.DownLoadSingleFile;
import com.melderio.cyvonex.engine.router.RouterTable;
import com.melderio.cyvonex.engine.utils.FileUtil;

import java.io.File;

/**
 * The PDF preview, route /app/materialspreview (the course detail's review book row, a page's
 * apply.openWeb with a PDF link): shows the title from extra "pdf_file_title", downloads the PDF at
 * extra "materialUrl" with the app's downloader and hands the file to PdfPreView, which shows its
 * pages; a failed download shows the error text instead. The study-time extras the callers pass are
 * read by the study-time lifecycle callbacks.
 */
@Route(path = "/app/materialspreview")
public class PdfActivity extends BaseActivity {

    private PdfPreView pdfView;
    private View progressView;
    private View errorView;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_pdf;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.pdf_title)).setText(
                getIntent().getStringExtra(RouterTable.APP.ParamsKey.KEY_PDF_TITLE));
        findViewById(R.id.pdf_back).setOnClickListener(v -> finish());
        pdfView = findViewById(R.id.pdfView);
        progressView = findViewById(R.id.pdf_view_page_loading_progress);
        errorView = findViewById(R.id.pdf_load_error);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra(RouterTable.APP.ParamsKey.KEY_PDF_MATERIAL_URL);
        // Stored under the app's cache dir, which the system may clear when space runs low.
        File file = new File(new File(getCacheDir(), "pdf"), FileUtil.getFileName(url));
        DownLoadSingleFile.dowLoadSingleFile(url, file, new DownLoadSingleFile.DownLoadCallback() {
            @Override
            public void success(String taskId, String filePath) {
                // The progress view is hidden on success and on failure alike.
                progressView.setVisibility(View.GONE);
                pdfView.setFilePath(filePath);
            }

            @Override
            public void error(String taskId, String errorMessage) {
                progressView.setVisibility(View.GONE);
                // On failure the error view replaces the pages, and no retry is offered here.
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }
}
