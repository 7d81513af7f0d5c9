/*
 * Public no-argument class with an empty constructor and no state.
 */
package com.zenralor.stay.players.pictureidiom.placeholder;

public class PictureIdiomStub {
    public PictureIdiomStub() {

    }
}
