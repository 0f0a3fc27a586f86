/*
 * Shows the album list as a drop-down for a title TextView and writes the chosen album's name into
 * that title. A tap on the title sizes and opens the ListPopupWindow and swaps the title's
 * trailing arrow drawable; any dismissal swaps it back. Picking a row, by tap or through
 * selectPosition, closes the popup, marks the row in the adapter, reads that Album from the
 * adapter's cursor and updates the title. setAdapter and bindTitleView must both run before any
 * selection, because showAlbum dereferences adapter and titleView.
 */
package photo.select.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.lib_photo_select.R;
import com.cyvonex.app.lib_photo_select.internal.entity.Album;

import albumadapter.AlbumAdapter;
import photoutil.AnimationSupport;
import photoutil.ScreenUtils;

/**
 * <p>
 * 相册文件夹列表
 */
public class AlbumFolderPopup {
    /**
     * Created once in the constructor; adapter, anchor, height and listeners are attached to it
     * later.
     */
    public ListPopupWindow popupWindow;
    /**
     * Optional; it is called only after the title already shows the picked album.
     */
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public AlbumAdapter adapter;
    /**
     * topView and bottomView are read only for their heights, which are summed into the popup
     * height each time it opens.
     */
    public View topView;
    public View bottomView;
    public TextView titleView;
    public Context context;

    @SuppressLint("ResourceType")
    public AlbumFolderPopup(@NonNull Context context, View topView, View bottomView) {
        this.context = context;
        this.topView = topView;
        this.bottomView = bottomView;
        popupWindow = new ListPopupWindow(context, null, R.style.listpopstyle);
        // Modal makes the popup take focus, so a touch outside it dismisses it and fires the
        // dismiss listener set in bindTitleView.
        popupWindow.setModal(true);
        int[] size = ScreenUtils.getScreenSize(context);
        popupWindow.setContentWidth(size[1]);
        popupWindow.setVerticalOffset(0);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lib_photo_select_pop_bg_border));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(parent, position, AlbumFolderPopup.class);
                // The title is updated before itemSelectedListener runs; the enter and end
                // tracking calls bracket the whole handler.
                showAlbum(parent.getContext(), position);

                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(parent, view, position, id);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    /**
     * Dismisses first, then reads the row; position must be a valid row of the adapter's cursor,
     * because Album.valueOf reads whatever row the cursor sits on after moveToPosition.
     */
    public final void showAlbum(Context context, int position) {
        popupWindow.dismiss();
        adapter.setSelectedPosition(position);
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        Album album = Album.valueOf(cursor);
        String displayName = album.getDisplayName(context);
        // A visible title only gets new text; a hidden one is first shown, either faded in from
        // alpha 0 to 1 over the platform's long animation time when animations are enabled, or
        // shown at once otherwise.
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setText(displayName);
        } else if (AnimationSupport.isAnimationEnabled()) {
            titleView.setAlpha(0f);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(displayName);
            titleView.animate().alpha(1f).setDuration(context.getResources()
                    .getInteger(android.R.integer.config_longAnimTime)).start();
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(displayName);
        }
    }

    public void setAdapter(AlbumAdapter adapter) {
        // The popup list and showAlbum share this adapter; its cursor supplies the Album rows.
        popupWindow.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setAnchorView(View anchorView) {
        popupWindow.setAnchorView(anchorView);
    }

    public void bindTitleView(TextView titleView) {
        this.titleView = titleView;
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AlbumFolderPopup.class);
                // The height is recomputed on every open, so it follows the current sizes of
                // topView and bottomView.
                popupWindow.setHeight(topView.getHeight()+bottomView.getHeight());
                popupWindow.show();
                // setBounds is needed because setCompoundDrawables draws a drawable only with the
                // bounds it already has.
                Drawable drawable = context.getResources().getDrawable(R.drawable.lib_photo_select_nav_show);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                AlbumFolderPopup.this.titleView.setCompoundDrawables(null, null, drawable, null);
                // ListPopupWindow builds its ListView in show(), so this call must come after
                // show, and the null check covers the case where no list exists.
                if (popupWindow.getListView() != null) {
                    popupWindow.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Lets a press that starts on the title open the popup and pick a row in one drag gesture.
        titleView.setOnTouchListener(popupWindow.createDragToOpenListener(titleView));
        // Fires on every dismissal, whether from showAlbum or an outside touch, and restores the
        // hide arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = context.getResources().getDrawable(R.drawable.lib_photo_select_nav_hide);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titleView.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    /**
     * Programmatic selection: it moves the list selection and updates the title, but unlike a tap
     * it never calls itemSelectedListener.
     */
    public void selectPosition(Context context, int position) {
        popupWindow.setSelection(position);
        showAlbum(context, position);
    }
}
