/*
 * Declares ReviewModel as a class with no properties or methods.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.model

class ReviewModel
