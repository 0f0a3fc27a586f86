/*
 * Models the media room grid's two row kinds and tells DiffUtil how to match them. Two rows are
 * the same item when they are of the same kind with equal ids. Their contents match only when the
 * data classes are equal.
 */
package com.melderio.cyvonex.engine.study_home.adapter

import androidx.recyclerview.widget.DiffUtil
import com.melderio.cyvonex.engine.study_home.model.CategoryGroup
import com.melderio.cyvonex.engine.study_home.model.MediaResource

/**
 * A row of the media room grid: a section header or a resource of the series seriesCategoryId.
 */
sealed class MediaListItem {
    data class TypeCategory(val category: CategoryGroup) : MediaListItem()
    data class TypeMediaResource(val mediaResource: MediaResource, val seriesCategoryId: Int) : MediaListItem()
}

class MediaListItemDiffCallback : DiffUtil.ItemCallback<MediaListItem>() {
    override fun areItemsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean {
        return when {
            oldItem is MediaListItem.TypeCategory && newItem is MediaListItem.TypeCategory -> oldItem.category.id == newItem.category.id
            // A header and a resource never match even with equal ids. Equality includes
            // seriesCategoryId, so the same resource shown under another series counts as changed
            // content and is rebound.
            oldItem is MediaListItem.TypeMediaResource && newItem is MediaListItem.TypeMediaResource -> oldItem.mediaResource.id == newItem.mediaResource.id
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean {
        return oldItem == newItem
    }
}
