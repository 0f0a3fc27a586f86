/*
 * Shows one tab's list of course cards from an activity-scoped BookClassModel and routes taps to a
 * book page, a course selection dialog or a browser page. The fragment's index comes from its
 * arguments or saved state. It is handed to the adapter and sent to selectSubject on every resume,
 * so the shared model knows which tab is in front. initData observes the card list, which toggles
 * between the recycler and an empty image, and the card detail, which drives a progress dialog and
 * navigation. handleListItem uses the lateinit views and adapter, so initView must have run before
 * a list arrives.
 */
package com.melderio.cyvonex.engine.book.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.base.view.BaseFragment
import com.melderio.cyvonex.engine.book.BookResConfig
import com.melderio.cyvonex.engine.book.PhoneBookTrace
import com.melderio.cyvonex.engine.book.R
import com.melderio.cyvonex.engine.book.adapter.BookCourseCardAdapter
import com.melderio.cyvonex.engine.book.adapter.CardListItem
import com.melderio.cyvonex.engine.book.data.Result
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.book.data.dto.CourseCard
import com.melderio.cyvonex.engine.book.utils.navigationToBookPage
import com.melderio.cyvonex.engine.book.utils.observe
import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.utils.CollectionUtil
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.VLog
import router.Router
import com.melderio.cyvonex.engine.book.widget.SpaceItemDecoration

class BookCourseCardListFragment : BaseFragment(), BookCourseCardAdapter.OnBookClickListener,
  BookCourseCardAdapter.OnCardItemClickListener {

  /**
   * Scoped to the activity, so every instance of this fragment in the same activity sees the same
   * list and detail results.
   */
  private val viewModel by activityViewModels<BookClassModel>()

  private lateinit var mRecyclerView: RecyclerView

  private lateinit var mImageEmpty: ImageView

  private lateinit var mAdapter: BookCourseCardAdapter

  /**
   * Stays -1 only when there are no arguments; onResume sends a trace event for 0 and 1 only.
   */
  private var index: Int = -1

  override fun initData() {
    observe(this, viewModel.courseCardListItem, ::handleListItem)
    observe(this, viewModel.courseCardDetail, ::handleCardDetail)
  }

  private fun handleCardDetail(status: Result<CourseCardDetailBean>) {
    VLog.d(
      TAG,
      "handleCardDetail status: $status isVisible: $isVisible isResumed: $isResumed $this"
    )
    // Other tab instances observing the same shared detail also receive it, and this check keeps
    // hidden ones from showing dialogs or navigating.
    if (!isVisible) {
      return
    }
    when (status) {
      is Result.Loading -> {
        ProgressDialogUtils.showProgress(childFragmentManager, R.string.config_loading)
      }
      is Result.Error -> {
        ProgressDialogUtils.closeDialog()
      }
      is Result.Success -> {
        ProgressDialogUtils.closeDialog()
        // A null data or list gives null == 1, which is false. For example, one package opens the
        // book page directly, while zero or three packages fall through to the selection dialog.
        val isSpecificCourse = status.data.data?.coursePackageMobileList?.size == 1
        val courseCard: CourseCardDetailBean.Data.CoursePackageMobileListDTO
        if (isSpecificCourse) {
          courseCard = status.data.data.coursePackageMobileList[0]
          navigationToBookPage(
            this,
            courseCard,
            viewModel.currentChildren.value?.id.toString()
          )
        } else {
          val course = viewModel.currentCourseCard
          // The progress dialog is already closed here, so a null current card just ends with
          // nothing shown.
          if (course != null) {
            BookSelectCourseFragment(course).show(childFragmentManager, "Select Course")
          }
        }
      }
    }
  }

  private fun handleListItem(cardList: List<CardListItem>) {
    VLog.d(
      TAG,
      "handleListItem $index cardList size ${cardList.size} isResumed: $isResumed isVisible: $isVisible $isHidden"
    )
    VLog.d(TAG, "handleListItem $index update ui.")
    mAdapter.submitList(cardList)
    // submitList runs first, so an empty list also clears the adapter's old rows.
    if (CollectionUtil.isEmpty(cardList)) {
      mRecyclerView.visibility = View.GONE
      mImageEmpty.visibility = View.VISIBLE
    } else {
      mRecyclerView.visibility = View.VISIBLE
      mImageEmpty.visibility = View.GONE
    }
  }

  override fun getLayoutContentId(): Int = R.layout.book_recycler_view

  override fun initView(view: View) {
    mRecyclerView = view.findViewById(R.id.recycler_view)
    mImageEmpty = view.findViewById(R.id.book_recycler_image_empty)

    mRecyclerView.layoutManager = LinearLayoutManager(context)
    // Passes the tab index, which is fixed in onCreate before the view is built.
    mAdapter = BookCourseCardAdapter(this, this, index)
    mImageEmpty.setBackgroundResource(BookResConfig.book_recycler_empty_bg)
    mRecyclerView.adapter = mAdapter
    // Both spacings are given in dp and converted to pixels for the current display.
    mRecyclerView.addItemDecoration(
      SpaceItemDecoration(
        DisplayUtil.dip2px(
          activitySafely,
          12f
        ),
        DisplayUtil.dip2px(
          activitySafely,
          20f
        )
      )
    )
  }

  override fun onBookClicked(course: CourseCard) {
    // Cards without a cardCode are ignored; the detail request answers through handleCardDetail.
    course.cardCode?.let {
      viewModel.getCourseCardDetail(it)
    }
  }

  override fun onCardItemClick(courseCard: CourseCard) {
    // cardFormat 2 takes the series detail template and any other value the normal one; a null
    // template logs and returns.
    val url = when (courseCard.cardFormat) {
      2 -> {
        CMSContentHelper.getInstance().seriesCourseDetail
      }
      else -> {
        CMSContentHelper.getInstance().normalCourseDetail
      }
    } ?: let {
      VLog.w(TAG, "onCardItemClick detailUrl is null")
      return
    }
    var finalUrl = url
    // Fills placeholders in the template. For example, "code={cardCode}" with cardCode 42 becomes
    // "code=42", and a null code becomes "code=null".
    if (finalUrl.contains("cardCode")) {
      finalUrl = finalUrl.replace("{cardCode}", courseCard.cardCode.toString())
    }
    if (finalUrl.contains("studentid")) {
      finalUrl = finalUrl.replace(
        "{studentid}",
        viewModel.currentChildren.value?.id.toString()
      )
    }

    Router.getInstance()
      .build("/app/browser")
      .withString("url", finalUrl)
      .withBoolean("needBack", true)
      .navigation()
  }

  override fun onViewCreated(
    view: View, savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Bundle.getInt returns 0 for a missing key, so arguments without "index" give 0, not -1.
    index = arguments?.getInt("index") ?: -1
    VLog.d(TAG, "onCreate index: $index savedInstanceState:$savedInstanceState")
    // A saved value replaces the argument; it is written by onSaveInstanceState below.
    if (savedInstanceState != null) {
      index = savedInstanceState.getInt("index")
      VLog.d(TAG, "onCreate 2 index: $index")
    }
  }

  override fun onResume() {
    super.onResume()
    VLog.d(TAG, "onResume $index")
    // Called on each resume so the shared model switches to this tab's subject whenever the tab
    // comes back into view.
    viewModel.selectSubject(index)
    when (index) {
      0 -> {
        PhoneBookTrace.getInstance().eventPhoneBookMyShow()
      }
      1 -> {
        PhoneBookTrace.getInstance().eventPhoneBookCenterShow()
      }
    }
  }

  override fun onPause() {
    super.onPause()
    VLog.d(TAG, "onPause $index")
    VLog.d(
      TAG,
      "onPause1 $index hasObservers: ${viewModel.courseCardListItem.hasObservers()} hasActiveObservers:${viewModel.courseCardListItem.hasActiveObservers()}"
    )
    VLog.d(
      TAG,
      "onPause2 $index hasObservers: ${viewModel.courseCardListItem.hasObservers()} hasActiveObservers:${viewModel.courseCardListItem.hasActiveObservers()}"
    )
  }

  override fun onStop() {
    super.onStop()
    VLog.d(TAG, "onStop $index")
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    VLog.d(TAG, "onSaveInstanceState index: $index")
    // Lets onCreate restore the same tab after the fragment is recreated.
    outState.putInt("index", index)
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    VLog.d(TAG, "onHiddenChanged hidden: $hidden $this")

  }

  companion object {
    const val TAG = "BookCourseCardFragment"
  }

}
