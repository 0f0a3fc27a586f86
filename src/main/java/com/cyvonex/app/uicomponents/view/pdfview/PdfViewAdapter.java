/*
 * Binds page bitmaps from a shared list to image rows, sizing each row so the page fills the
 * screen width at its own aspect ratio. The constructor stores the list reference it is given, so
 * getItemCount follows whatever the owner appends.
 */
package com.cyvonex.app.uicomponents.view.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.utils.DisplayUtil;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.uicomponents.R;

import java.util.List;

@Instrumented
public class PdfViewAdapter extends RecyclerView.Adapter<PdfViewAdapter.PdfViewHolder> {

    public List<Bitmap> bitmaps;
    public Context context;

    public PdfViewAdapter(List<Bitmap> bitmaps, Context context) {
        this.bitmaps = bitmaps;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PdfViewHolder holder, int position) {
        Bitmap bitmap = bitmaps.get(position);
        // Row height is the screen width times the bitmap's height-to-width ratio; a 600x800
        // bitmap on a 1080-wide screen gives 1.333 and a row height of 1440.
        double rw = (double) bitmap.getHeight() / bitmap.getWidth();
        int maxHeight = (int) (rw * (DisplayUtil.getScreenWidth(context)));
        ViewGroup.LayoutParams params  = holder.imageView.getLayoutParams();
        // Only the height is changed; the width stays as the item layout defines it.
        params.height = maxHeight;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setImageBitmap(bitmap);
    }

    @NonNull
    @Override
    public PdfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @LayoutRes int layoutId = R.layout.lib_ui_components_pdf_view_item;
        View convertView = !(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(layoutId,
                parent, false) : XMLParseInstrumentation.inflate(layoutInflater, layoutId,
                parent, false);
        PdfViewHolder pdfViewHolder = new PdfViewHolder(convertView);
        return pdfViewHolder;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public class PdfViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public PdfViewHolder(@NonNull View itemView) {
            super(itemView);
            // The image view is looked up once per holder, so each later bind reuses it without
            // another findViewById.
            imageView = itemView.findViewById(R.id.iv_pdf_view);
        }
    }
}
