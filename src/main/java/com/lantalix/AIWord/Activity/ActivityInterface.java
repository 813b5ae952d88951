/*
 * Lets callers show or hide a full-screen blocking loading overlay.
 */
package com.lantalix.AIWord.Activity;

public interface ActivityInterface {
    public void startHardcoreLoading();
    public void stopHardcoreLoading();
}
