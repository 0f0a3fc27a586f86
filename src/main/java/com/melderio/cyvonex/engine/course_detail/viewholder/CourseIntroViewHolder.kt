package com.melderio.cyvonex.engine.course_detail.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel

/**
 * The course introduction row of the phone course detail: lesson topic, learning objective,
 * vocabulary and sentence patterns of the lesson. A part with no text is hidden with its title;
 * with no curriculum detail at all only the empty hint shows.
 */
class CourseIntroViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val topicView: TextView = itemView.findViewById(R.id.tv_intro_topic)
    private val objectiveLayer: View = itemView.findViewById(R.id.intro_objective_layer)
    private val objectiveView: TextView = itemView.findViewById(R.id.tv_intro_objective)
    private val vocabLayer: View = itemView.findViewById(R.id.intro_vocab_layer)
    private val vocabView: TextView = itemView.findViewById(R.id.tv_intro_vocab)
    private val patternsLayer: View = itemView.findViewById(R.id.intro_patterns_layer)
    private val patternsView: TextView = itemView.findViewById(R.id.tv_intro_patterns)
    private val emptyView: View = itemView.findViewById(R.id.tv_intro_empty)

    fun bindData(data: PhoneCourseDetailModel) {
        // detail may be null. Every part is then hidden and only the empty hint shows.
        val detail = data.curriculumLessonDetail
        // Every view's state is set on each bind because the holder is reused.
        bindPart(topicView, topicView, detail?.lessonTopic)
        bindPart(objectiveLayer, objectiveView, detail?.objective)
        bindPart(vocabLayer, vocabView, detail?.vocabularies)
        bindPart(patternsLayer, patternsView, detail?.sentencePatterns)
        // Uses the same null-or-empty test as bindPart, so the hint shows exactly when all four
        // parts are hidden. Whitespace-only text counts as content.
        val hasContent = listOf(detail?.lessonTopic, detail?.objective, detail?.vocabularies, detail?.sentencePatterns)
            .any { !it.isNullOrEmpty() }
        emptyView.visibility = if (hasContent) View.GONE else View.VISIBLE
    }

    /**
     * layer is the view that is shown or hidden. For the topic it is the text view itself, which
     * has no separate title. A hidden part keeps its old text until that part next has content.
     */
    private fun bindPart(layer: View, textView: TextView, text: String?) {
        if (text.isNullOrEmpty()) {
            layer.visibility = View.GONE
        } else {
            layer.visibility = View.VISIBLE
            textView.text = text
        }
    }
}
