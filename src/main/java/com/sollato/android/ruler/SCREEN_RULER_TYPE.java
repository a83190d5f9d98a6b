/*
 * Picks the corner RulerView uses as its origin: top-left or bottom-left.
 */
package com.sollato.android.ruler;

enum SCREEN_RULER_TYPE {
    /**
     * 左上角
     */
    LEFT_TOP,

    /**
     * 左下角
     */
    LEFT_BOTTOM
}
