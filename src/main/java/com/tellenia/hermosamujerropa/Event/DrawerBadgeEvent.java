/*
 * Carries a badge update for the drawer. It holds a clear flag, a value and whether the favourite
 * or cart badge is meant. The fragments below post (false, -1) for each removed item and (true, 0)
 * on resume.
 */
package com.tellenia.hermosamujerropa.Event;

public class DrawerBadgeEvent {

    public enum Type {
        FAVORITE, CART
    }

    private boolean clear;
    private int value;
    private Type type;

    public DrawerBadgeEvent(boolean clear, int value, Type type) {
        this.clear = clear;
        this.value = value;
        this.type = type;
    }

    public boolean isClear() {
        return clear;
    }

    public int getValue() {
        return value;
    }

    public Type getType() {
        return type;
    }
}
