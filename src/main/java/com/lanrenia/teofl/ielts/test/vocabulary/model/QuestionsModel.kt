/*
 * Holds a question's optional correct-answer id together with its question and option text lists.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.model

class QuestionsModel(val correct_ans_id: String?, val quiz_question: ArrayList<String>, val quiz_option: ArrayList<String>)
