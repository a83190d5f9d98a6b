/*
 * Chooses whether RulerView spaces its ticks in millimetres or tenths of an inch.
 */
package com.sollato.android.ruler;

enum RULER_UNIT_TYPE {
    /**
     * 毫米
     */
    mm,

    /**
     * 英寸
     */
    in
}
