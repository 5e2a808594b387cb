/*
 * Shows one row per CorrectAnsModel entry in a RecyclerView that reviews quiz answers.
 * onCreateViewHolder inflates a review_item row, and MyViewHolder looks up its five text views
 * once. onBindViewHolder then fills those views from the entry at the requested position, so rows
 * can be reused without looking the views up again.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanrenia.teofl.ielts.test.vocabulary.R
import com.lanrenia.teofl.ielts.test.vocabulary.model.CorrectAnsModel

import java.util.ArrayList

class ReviewAdapter(
    val activity: Activity?,
    val reviewModel: ArrayList<CorrectAnsModel>?,
    val context: Context?
) : RecyclerView.Adapter<ReviewAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.review_item, parent, false)
        )
    }

    /**
     * Fills a row with a "Question " label, the first three quiz_data entries and correct_ans. For
     * example, question_no 4 gives the label "Question 4". reviewModel must be non-null here, and
     * a null quiz_data sets each option text to null.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.question_number.text = "Question " + reviewModel!![position].question_no
        holder.question1.text = reviewModel[position].quiz_data?.get(0)
        holder.question2.text = reviewModel[position].quiz_data?.get(1)
        holder.question3.text = reviewModel[position].quiz_data?.get(2)
        holder.true_ans.text = reviewModel[position].correct_ans
    }

    /**
     * The row count is the list size, so a null list throws here before any row is bound.
     */
    override fun getItemCount(): Int {
        return reviewModel!!.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var question_number: TextView
        var question1: TextView
        var question2: TextView
        var question3: TextView
        var true_ans: TextView

        /**
         * Views are resolved once per holder, so binding only has to assign text.
         */
        init {
            question_number = itemView.findViewById(R.id.question_number)
            question1 = itemView.findViewById(R.id.question1)
            question2 = itemView.findViewById(R.id.question2)
            question3 = itemView.findViewById(R.id.question3)
            true_ans = itemView.findViewById(R.id.true_ans)
        }
    }
}
