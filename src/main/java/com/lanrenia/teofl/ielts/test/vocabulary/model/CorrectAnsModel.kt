/*
 * Holds one answered question: its optional number, the correct answer and an optional list of
 * quiz strings.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.model

class CorrectAnsModel(val question_no: Int?, val correct_ans: String, var quiz_data: ArrayList<String>?)
