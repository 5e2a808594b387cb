/*
 * Holds one level row's number, difficulty, accuracy and video-start flag.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.adapter

class LevelsModel(
    val level_number: String, val difficulty: String, val accuracy: Int?, val check_video: Boolean?
) {

        operator fun get(position: Int): Any {
            return position
        }


}
