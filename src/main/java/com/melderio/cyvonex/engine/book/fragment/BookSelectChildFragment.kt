/*
 * Shows a bottom sheet that lists students and stores the tapped student in the activity-scoped
 * BookClassModel before closing. The student list and the current id are kept in the fragment
 * arguments. The list is stored as Gson JSON and parsed back each time it is read. onViewCreated
 * passes the list to BookChildListAdapter, and that adapter reports taps to onClickedChildren.
 */
package com.melderio.cyvonex.engine.book.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.book.R
import com.melderio.cyvonex.engine.book.adapter.BookChildListAdapter
import com.melderio.cyvonex.engine.book.data.bean.ChildListBean
import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel
import com.melderio.cyvonex.engine.utils.VLog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.openrum.sdk.agent.engine.external.Instrumented

@Instrumented
class BookSelectChildFragment() : BottomSheetDialogFragment(), BookChildListAdapter.OnChildrenClickListener {

    /**
     * The caller uses this constructor. The no-arg constructor above is the one used when the
     * sheet is rebuilt. The current id defaults to -1 when none is given.
     */
    constructor(currentStudentId: Long = -1L, studentList: List<ChildListBean.Student>) : this() {
        arguments = Bundle().apply {
            putLong("currentStudentId", currentStudentId)
            putString("studentList", Gson().toJson(studentList))
        }
    }

    // Kept in the arguments, so the sheet rebuilt after the activity is recreated shows them again.
    private val currentStudentId: Long get() = requireArguments().getLong("currentStudentId", -1L)
    /**
     * Parses the JSON again on every read, so each access builds a new list. It is read once, in
     * onViewCreated.
     */
    private val studentList: List<ChildListBean.Student>
        get() = Gson().fromJson(requireArguments().getString("studentList"), Array<ChildListBean.Student>::class.java).toList()

    /**
     * These fields are assigned in onCreateView and onViewCreated. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRootView: View
    lateinit var mAdapter: BookChildListAdapter
    lateinit var mRecyclerView: RecyclerView

    private val viewModel by activityViewModels<BookClassModel>()

    companion object {
        const val TAG = "BookSelectChildFragment"
    }

    /**
     * The choice goes to the view model shared with the activity, so other observers of
     * BookClassModel see the new selection. The sheet then closes.
     */
    override fun onClickedChildren(student: ChildListBean.Student) {
        viewModel.selectStudent(student.id)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VLog.d(TAG, "setStyleStart")
        // setStyle must run before the dialog is created, so it is called here and not later.
        setStyle(STYLE_NO_TITLE, R.style.Book_BottomSheetDialog)

        VLog.d(TAG, "setStyleEnd")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null parent, the layout_* attributes on the layout's root are not applied.
        mRootView = LayoutInflater.from(context).inflate(R.layout.book_bottom_dialog_page, null, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_title).setText(R.string.book_select_child_title)
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter gets the current id from the arguments, or -1 when none was stored.
        mAdapter = BookChildListAdapter(currentStudentId)
        mRecyclerView.adapter = mAdapter
        // The listener is set before the list is submitted, so no row is ever shown without it.
        mAdapter.mOnChildrenClickListener = this

        mAdapter.submitList(studentList)
    }


}
