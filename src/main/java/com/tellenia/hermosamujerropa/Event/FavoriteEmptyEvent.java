/*
 * Fieldless marker event; FavouritesFragment reacts to it by rechecking its empty view.
 */
package com.tellenia.hermosamujerropa.Event;

public class FavoriteEmptyEvent {

    public FavoriteEmptyEvent() {
    }
}
