/*
 * Wheel adapter over a list of integers that renders each item into a text row and colours the
 * text to mark selection. Rows are reused through a view holder stored in the view's tag. setItems
 * replaces the list and tells observers, getView fills the text from getItemText, and the inflater
 * is created once from the first parent's context.
 */
package ui.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrazo.calendar.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Instrumented public class TextWheelAdapter extends AbstractWheelAdapter {
    public LayoutInflater inflater;
    public ArrayList<Integer> items = new ArrayList<>();
    /**
     * Colours are packed ARGB, and the 0xff prefix makes both fully opaque.
     */
    public int selectedColor = 0xff444444;
    public int normalColor = 0xffdddddd;
    public String getItemText(int index) {
        throw null;
    }

    @Override
    public void setItemSelected(View view, boolean isSelected) {
        // Expects a view built by getView, whose layout contains the text id.
        TextView textView = view.findViewById(R.id.text);
        textView.setTextColor(isSelected ? selectedColor : normalColor);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final LayoutInflater getInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    public int getItemValue(int index) {
        return items.get(index);
    }

    @Override
    public View getView(int index, View cachedView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (cachedView != null) {
            // A recycled view already carries its holder, so the lookup by id is not repeated.
            viewHolder = (ViewHolder) cachedView.getTag();
        } else {
            cachedView = XMLParseInstrumentation.inflate(getInflater(parent.getContext()), R.layout.cbk_wheel_default_inner_text, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = cachedView.findViewById(R.id.text);
            cachedView.setTag(viewHolder);
        }
        viewHolder.textView.setText(getItemText(index));
        return cachedView;
    }


    public void setItems(@NonNull List<Integer> items) {
        // The caller's items are copied into the owned list, so later changes to the caller's list
        // do not reach the adapter.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
