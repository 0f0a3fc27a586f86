package com.melderio.cyvonex.engine.book.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.melderio.cyvonex.engine.book.data.bean.ChildListBean

/**
 * Children are the same item when their ids match; a row is redrawn when what it shows changed.
 */
class ChildDiffCallback : DiffUtil.ItemCallback<ChildListBean.Student>() {
    override fun areItemsTheSame(oldItem: ChildListBean.Student, newItem: ChildListBean.Student): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ChildListBean.Student, newItem: ChildListBean.Student): Boolean {
        // Only these four fields are compared, so a change to any other field does not redraw the
        // row.
        return oldItem.englishName == newItem.englishName &&
            oldItem.avatar == newItem.avatar &&
            oldItem.levelScore == newItem.levelScore &&
            oldItem.lexileScore == newItem.lexileScore
    }
}

/**
 * Card list rows are matched by id (headers share one id, so they are also told apart by content).
 */
class ListItemDiffCallback : DiffUtil.ItemCallback<CardListItem>() {
    override fun areItemsTheSame(oldItem: CardListItem, newItem: CardListItem): Boolean {
        return oldItem.id == newItem.id
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: CardListItem, newItem: CardListItem): Boolean {
        // The DiffUtilEquals lint is suppressed: CardListItem's equals must compare content, not
        // identity.
        return oldItem == newItem
    }
}

/**
 * Course rows of the course picker, matched by id like the card list.
 */
class CourseListItemDiffCallback : DiffUtil.ItemCallback<CourseListItem>() {
    override fun areItemsTheSame(oldItem: CourseListItem, newItem: CourseListItem): Boolean {
        return oldItem.id == newItem.id
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: CourseListItem, newItem: CourseListItem): Boolean {
        // As for the card list, CourseListItem's equals decides whether a row is redrawn.
        return oldItem == newItem
    }
}
