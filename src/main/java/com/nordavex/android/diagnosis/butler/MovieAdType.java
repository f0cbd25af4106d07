/*
 * Names each movie ad kind by an integer id, UNKNOWN 0 and MAIO 1, and finds a kind by its id.
 */
package com.nordavex.android.diagnosis.butler;

/**
 * 動画広告の種類
 */
public enum MovieAdType {

    UNKNOWN(0),
    MAIO(1);

    private int movieId;

    public int getMovieId() {
        return movieId;
    }

    MovieAdType(int movieId) {
        this.movieId = movieId;
    }

    public static MovieAdType GetMovieAdTypeWithId(int movieId) {
        for(MovieAdType item : MovieAdType.values()) {
            if(item.getMovieId() == movieId) {
                return item;
            }
        }

        // An id that no constant holds, such as 2, gives null, not UNKNOWN.
        return null;
    }

}
