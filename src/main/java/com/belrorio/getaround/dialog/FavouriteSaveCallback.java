package com.belrorio.getaround.dialog;

import com.belrorio.getaround.model.Favourite;

// receives the favourite once its display name has been entered
public interface FavouriteSaveCallback {
    /**
     * Within this code it is called only with a trimmed, non-empty displayName.
     */
    public void addFavourite(Favourite fave);
}
