package ui.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 创建HeaderView和FooterView
 */
public abstract class ViewFactory {

    //创建HeaderView
    public abstract View createHeaderView(Context context, RecyclerView parent);

    //创建FooterView
    public abstract View createFooterView(Context context, RecyclerView parent);

}
