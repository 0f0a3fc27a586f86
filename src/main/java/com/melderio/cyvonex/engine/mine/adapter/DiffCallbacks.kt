package com.melderio.cyvonex.engine.mine.adapter

import androidx.recyclerview.widget.DiffUtil
import com.melderio.cyvonex.engine.language.Language
import com.melderio.cyvonex.engine.mine.dto.AdInfo
import com.melderio.cyvonex.engine.mine.dto.PageConfigGroupEntry
import com.melderio.cyvonex.engine.mine.dto.PageConfigInfoEntry

/** Referral cards are the same card when their key matches. */
class AdDiff : DiffUtil.ItemCallback<AdInfo>() {
    override fun areItemsTheSame(oldItem: AdInfo, newItem: AdInfo) = oldItem.key == newItem.key
    /**
     * Data class equality compares every field, so any changed field rebinds the card.
     */
    override fun areContentsTheSame(oldItem: AdInfo, newItem: AdInfo) = oldItem == newItem
}

/** Class-hour cards are matched by their inventory id (the empty card has a fixed id). */
class ClassHourDiff : DiffUtil.ItemCallback<ClassHourListItem>() {
    /**
     * The class check keeps items of different subtypes that share an id from being taken as the
     * same item.
     */
    override fun areItemsTheSame(oldItem: ClassHourListItem, newItem: ClassHourListItem) =
        oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ClassHourListItem, newItem: ClassHourListItem) = oldItem == newItem
}

/** Languages are matched by their type code. */
class LanguageItemDiff : DiffUtil.ItemCallback<Language>() {
    override fun areItemsTheSame(oldItem: Language, newItem: Language) = oldItem.type == newItem.type
    /**
     * Only type is compared, so a change in another field does not rebind the row.
     */
    override fun areContentsTheSame(oldItem: Language, newItem: Language) = oldItem.type == newItem.type
}

/** Menu entries are matched by key. */
class ListSubItemDiffCallback : DiffUtil.ItemCallback<PageConfigInfoEntry>() {
    override fun areItemsTheSame(oldItem: PageConfigInfoEntry, newItem: PageConfigInfoEntry) = oldItem.key == newItem.key
    override fun areContentsTheSame(oldItem: PageConfigInfoEntry, newItem: PageConfigInfoEntry) = oldItem == newItem
}

/** Menu groups are matched by their key, or their name when no key is sent. */
class ListItemDiffCallback : DiffUtil.ItemCallback<PageConfigGroupEntry>() {
    /**
     * E.g. two groups with no key and the name "Service" are the same group; two with neither key
     * nor name also match.
     */
    override fun areItemsTheSame(oldItem: PageConfigGroupEntry, newItem: PageConfigGroupEntry) =
        (oldItem.groupKey ?: oldItem.groupName) == (newItem.groupKey ?: newItem.groupName)

    override fun areContentsTheSame(oldItem: PageConfigGroupEntry, newItem: PageConfigGroupEntry) = oldItem == newItem
}
