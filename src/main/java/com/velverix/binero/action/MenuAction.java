/*
 * Declares eight constant action values that carry no fields or behavior of their own.
 */
package com.velverix.binero.action;

public enum MenuAction {
    GAME,
    FINISHED,
    RETURN,
    RESTART,
    PREVIOUS,
    NEXT,
    HINTS,
    FASTHINTS
}
