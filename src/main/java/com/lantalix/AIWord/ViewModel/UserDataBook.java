/*
 * Plain holder for a book's title, current and total rank, and update time.
 */
package com.lantalix.AIWord.ViewModel;

public class UserDataBook {
    public int currentRank;
    public int totalRank;
    public String title;
    public long updatedAt;
}
