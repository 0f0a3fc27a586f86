/*
 * Hosts a two-tab home screen: a TabLayout bound to a ViewPager2 whose pages are fragments
 * resolved from router paths. The class is deprecated at ERROR level, so Kotlin code that refers
 * to it does not compile. initView wires the tab selection listener before the mediator creates
 * the tabs, so selection state reaches each tab's custom views. Icons, titles and fragment paths
 * are parallel arrays indexed by tab position, with home at index 0 and mine at index 1.
 */
package com.melderio.cyvonex.engine.home.activity

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.melderio.cyvonex.engine.base.view.BaseFragment
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.upgrade.net.UpgradeInterface
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.VLog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import router.Router
import kotlin.DeprecationLevel

@kotlin.Deprecated(
    message = "废弃原因是已在原版首页中通过用户状态来加载不同Fragment",
    level = DeprecationLevel.ERROR
)
@Route(path = "/app/homeFree")
class PhoneHomeFreeActivity : BaseActivity() {

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager2
    private lateinit var pagerAdapter: ViewPagerAdapter
    /**
     * Index-aligned with mMenuIconResArray and the adapter's fragment paths; all three must have
     * the same length.
     */
    private val mTitleRes =
        intArrayOf(R.string.vkg_home_tab_str, R.string.vkg_mine_tab_str)
    private val mMenuIconResArray =
        intArrayOf(
            R.drawable.vkg_phone_home_menu_main_selector,
            R.drawable.vkg_phone_home_menu_mine_selector
        )

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_phone_home_activity_free
    }

    /**
     * Resolves the upgrade service through the router and casts it to UpgradeInterface. A
     * different type at "/app/upgrade" would throw ClassCastException.
     */
    override fun initData() {
        (Router.getInstance()
            .build("/app/upgrade")
            .navigation() as UpgradeInterface).upgrade(true)
    }

    override fun initOtherData() {
        super.initOtherData()
        // Draws edge to edge. The insets listener then pads left, right and bottom by the system
        // bar sizes but leaves the top at 0, so content extends under the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        var rootView = findViewById<View>(R.id.root_view);
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarInsets.left, 0, systemBarInsets.right, systemBarInsets.bottom)
            // Consuming the insets stops them from reaching child views, which would otherwise pad
            // themselves again.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun initView() {
        mTabLayout = findViewById(R.id.tabLayout)
        mViewPager = findViewById(R.id.viewPager)
        // The listener must exist before initTab attaches the mediator, because the mediator
        // selects the current tab as it adds the tabs.
        initTabStatus()
        initViewPager()
        initTab()
        // Reads ViewPager2's inner RecyclerView by reflection and multiplies its touch slop by 8,
        // so a drag must travel farther before paging starts; for example, a slop of 16 px becomes
        // 128 px. If a field is missing or inaccessible, the stack trace is printed and the
        // default slop stays.
        try {
            val recyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerView.setAccessible(true) // let's make sure that the field can be accessed
            val mRecyclerView: RecyclerView = recyclerView.get(mViewPager) as RecyclerView
            val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.setAccessible(true) // let's make sure that the field can be accessed
            val mTouchSlop = touchSlop.get(mRecyclerView) as Int
            touchSlop.set(mRecyclerView, mTouchSlop * 8)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    private fun initTab() {
        mTabLayout.tabMode = TabLayout.MODE_FIXED
        mTabLayout.setSelectedTabIndicatorHeight(0)
        ViewCompat.setElevation(mTabLayout, 10f)
        // Builds one tab per adapter item and gives each tab the adapter's custom view for that
        // position.
        TabLayoutMediator(
            mTabLayout, mViewPager
        ) { tab: TabLayout.Tab, position: Int -> tab.customView = pagerAdapter.getTabView(position)}.attach()
    }


    private fun initViewPager() {
        pagerAdapter = ViewPagerAdapter(this, mMenuIconResArray, mTitleRes)
        mViewPager.adapter = pagerAdapter

        //禁止左右滑动
        mViewPager.isUserInputEnabled = false
    }

    private fun initTabStatus() {
        mTabLayout.clearOnTabSelectedListeners()
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    // The not-null assertion throws if a custom view lacks these IDs; toggling
                    // isSelected drives the selector drawable and the text color state list.
                    customView.findViewById<ImageView>(R.id.iv_menu_item)!!.isSelected = true
                    customView.findViewById<TextView>(R.id.tv_title)!!.isSelected = true
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.findViewById<ImageView>(R.id.iv_menu_item)!!.isSelected = false
                    customView.findViewById<TextView>(R.id.tv_title)!!.isSelected = false
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * When showTop is true and the home tab is selected, swaps that tab to the rocket icon and
     * back-to-top text. Otherwise it restores the normal icon and title. It returns early if tab 0
     * or its custom view is missing.
     */
    private fun homeTabChanged(showTop: Boolean) {
        VLog.i(TAG, "homeTabChanged showTop:$showTop")
        val tabAt = mTabLayout.getTabAt(0)
        val customView = tabAt?.customView ?: return
        val imageItem = customView.findViewById<ImageView>(R.id.iv_menu_item)
        val tvTitle = customView.findViewById<TextView>(R.id.tv_title)
        if (showTop && tabAt.isSelected) {
            imageItem.setImageResource(R.drawable.parent_home_rocket_tab_icon)
            tvTitle.setText(R.string.vkg_home_back_to_top)
        } else {
            imageItem.setImageResource(mMenuIconResArray[0])
            tvTitle.setText(R.string.vkg_home_tab_str)
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent recreate:" + intent.getBooleanExtra("recreate", false))
        // Only an intent carrying "recreate" = true rebuilds the activity; other new intents are
        // just logged.
        if (intent.getBooleanExtra("recreate", false)) {
            recreate()
        }
    }

    /**
     * menuResArray and titleRes must hold at least getItemCount() entries, or getTabView throws
     * ArrayIndexOutOfBoundsException.
     */
    class ViewPagerAdapter(
        val activity: FragmentActivity,
        val menuResArray: IntArray,
        val titleRes: IntArray
    ) : FragmentStateAdapter(activity) {

        private val mFragmentPath = arrayOf("/app/phoneHomeFreeFragment", "/app/freeMine")

        override fun getItemCount(): Int {
            return mFragmentPath.size
        }

        override fun createFragment(position: Int): Fragment {
            // Each page is a new fragment fetched from the router by position; anything that is
            // not a BaseFragment throws ClassCastException.
            return Router.getInstance().build(mFragmentPath[position]).navigation() as BaseFragment
        }

        fun getTabView(position: Int): View {
            val tabView = LayoutInflater.from(activity).inflate(R.layout.tab_layout_item, null)
            val imageItem = tabView.findViewById<ImageView>(R.id.iv_menu_item)
            imageItem.setImageResource(menuResArray[position])
            val tvTitle = tabView.findViewById<TextView>(R.id.tv_title)
            // A title ID of zero or less gives an empty label; otherwise the text comes from
            // LanguageUtil using the application context.
            tvTitle.text = if (titleRes[position] <= 0) "" else LanguageUtil.getLanguage(
                AppHelper.getAppContext(),
                titleRes[position]
            )
            // The color state list makes the title color follow the isSelected flag set by the tab
            // listener.
            tvTitle.setTextColor(
                ContextCompat.getColorStateList(
                    activity,
                    R.color.vkg_phone_home_menu_text_color_selector
                )
            )
            return tabView
        }
    }

    companion object {
        const val TAG = "PhoneHomeFreeActivity"
    }


}
