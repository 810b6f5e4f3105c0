/*
 * Four states for recording sound and then playing it back.
 */
package com.pm360.xcc.extension.common;

public enum SoundStatus {
    BEFORE_RECORD,
    RECORDING,
    BEFORE_PLAY,
    PLAYING
}
