/*
 * Fieldless marker event; its type alone carries the whole message.
 */
package com.tellenia.hermosamujerropa.Event;

public class FavoriteModifiedEvent {

    public FavoriteModifiedEvent() {
    }

}
