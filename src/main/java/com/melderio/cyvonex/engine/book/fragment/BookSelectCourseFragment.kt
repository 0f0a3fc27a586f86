/*
 * Shows a bottom sheet of courses from the activity-scoped BookClassModel and opens the book page
 * for the course that is tapped. onViewCreated builds a BookCourseAdapter that reports clicks back
 * to this fragment. It then subscribes to the view model's course list, so each new list replaces
 * what the adapter shows. A click reads the currently selected child from the same view model and
 * navigates with that child's id. The sheet closes afterwards, whether or not navigation
 * succeeded.
 */
package com.melderio.cyvonex.engine.book.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.book.R
import com.melderio.cyvonex.engine.book.adapter.BookCourseAdapter
import com.melderio.cyvonex.engine.book.adapter.CourseListItem
import com.melderio.cyvonex.engine.book.data.Result
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.book.utils.navigationToBookPage
import com.melderio.cyvonex.engine.book.utils.observe
import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.utils.VLog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.openrum.sdk.agent.engine.external.Instrumented

@Instrumented
class BookSelectCourseFragment() : BottomSheetDialogFragment(), BookCourseAdapter.OnBookClickListener {

    /**
     * The card code is stored in the arguments because the framework rebuilds the sheet through
     * the no-arg constructor and restores only the arguments.
     */
    constructor(cardCode: String) : this() {
        arguments = Bundle().apply { putString("cardCode", cardCode) }
    }

    // Kept in the arguments, so the sheet rebuilt after the activity is recreated has it again.
    val cardCode: String get() = requireArguments().getString("cardCode")!!

    lateinit var mAdapter: BookCourseAdapter
    lateinit var mRecyclerView: RecyclerView

    private val viewModel by activityViewModels<BookClassModel>()

    companion object {
        const val TAG = "BookSelectCourseFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This style must be applied before onCreateDialog runs, so it is set here.
        setStyle(STYLE_NO_TITLE, R.style.Book_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        //在这对dialog进行一些设置操作
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.book_bottom_dialog_page, null, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).setText(R.string.book_select_course_title)
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = BookCourseAdapter(this)
        mRecyclerView.adapter = mAdapter

        // Each course list from the shared view model is passed to handleListItem, which replaces
        // the adapter's contents.
        observe(this, viewModel.courseListItem, this::handleListItem)
    }

    internal fun handleListItem(items: List<CourseListItem>) {
        // submitList swaps the whole list, so every emission fully defines what the sheet shows.
        mAdapter.submitList(items)
    }

    private fun handleCardDetail(result: Result<CourseCardDetailBean>) {
        VLog.d(TAG, "handleCardDetail status: $result")
        when (result) {
            is Result.Loading -> {
                ProgressDialogUtils.showProgress(childFragmentManager, R.string.config_loading)
            }
            is Result.Error -> {
                ProgressDialogUtils.closeDialog()
            }
            is Result.Success -> {
                ProgressDialogUtils.closeDialog()
            }
        }
    }

    override fun onBookClicked(course: CourseCardDetailBean.Data.CoursePackageMobileListDTO) {
        try {
            // The selected child comes from the view model shared with the activity, which may be
            // the one chosen in BookSelectChildFragment.
            val student = viewModel.currentChildren.value
            val studentId = student?.id
            navigationToBookPage(course, studentId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs after both success and failure, so a tap always closes the sheet.
            dismiss()
        }
    }


}
