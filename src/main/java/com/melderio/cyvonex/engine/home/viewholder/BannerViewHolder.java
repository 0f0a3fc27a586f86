/*
 * Binds the top banner module. Up to five BannerOperationModel entries go into a LoopingViewPager,
 * with a PageIndicatorView that follows the swipe. When the list has no entries, the holder hides
 * the pager and shows a fixed default image with a one-dot indicator.
 */
package com.melderio.cyvonex.engine.home.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingViewPager;
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.indicator.PageIndicatorView;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.adapter.BannerViewPagerAdapter;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.utils.CollectionUtil;

import java.util.List;

public class BannerViewHolder extends BaseViewHolder<ParentHomeModel> {

    private PageIndicatorView mIndicator;
    private LoopingViewPager mViewPager;
    private ImageView mHkImage;
    private BannerViewPagerAdapter adapter;

    public BannerViewHolder(View itemView) {
        super(itemView);
        mViewPager = itemView.findViewById(R.id.view_hk_pager_banner);
        mIndicator = itemView.findViewById(R.id.indicator_of_view_pager);
        mHkImage = itemView.findViewById(R.id.image_hk);
    }

    @Override
    public void updateData(ParentHomeModel data, int position) {
        super.updateData(data, position);
        List<ParentHomeModel.BannerOperationModel> bannerOperationModelList = data.getBanner();
        if (CollectionUtil.isEmpty(bannerOperationModelList)) {
            initImage();
        } else {
            List<ParentHomeModel.BannerOperationModel> operationModels = bannerOperationModelList;
            // Keeps the first five entries in list order. For example, seven banners become
            // indices 0 to 4. subList gives a view backed by the original list, not a copy.
            if (bannerOperationModelList.size() > 5) {
                operationModels = bannerOperationModelList.subList(0, 5);
            }
            initBind(operationModels);

        }

    }

    /**
     * Shows the pager instead of the fallback image and gives it a new adapter on every bind.
     */
    private void initBind(List<ParentHomeModel.BannerOperationModel> bannerOperationModelList) {
        mHkImage.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        // A single page needs no indicator.
        if (bannerOperationModelList.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        adapter = new BannerViewPagerAdapter(mContext, bannerOperationModelList, true);

        mViewPager.setAdapter(adapter);
        // Must come after setAdapter, because the count is read back from the pager once the
        // adapter is set.
        mIndicator.setCount(mViewPager.getIndicatorCount());
        mViewPager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
            @Override
            public void onIndicatorProgress(int count, float progress) {
                // Forwards swipe progress so the indicator moves along with the drag.
                mIndicator.setProgress(count, progress);
            }

            @Override
            public void onIndicatorPageChange(int newIndicatorPosition) {

            }
        });
    }

    /**
     * The fallback keeps the indicator visible, set to one page, so the module's layout stays the
     * same without banners.
     */
    private void initImage() {
        mHkImage.setBackgroundResource(R.drawable.banner_default_image);
        mHkImage.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setCount(1);
    }
}
