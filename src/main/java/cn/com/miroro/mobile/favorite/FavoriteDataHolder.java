/*
 * Wraps the favorite groups for Gson storage; model is transient, so Gson skips it and writes only
 * groups.
 */
package cn.com.miroro.mobile.favorite;

import java.io.Serializable;
import java.util.List;

class FavoriteDataHolder implements Serializable {

    final transient FavoriteModel model;
    public List<FavoriteGroup> groups;

    public FavoriteDataHolder(FavoriteModel model, List<FavoriteGroup> groups) {
        this.model = model;
        this.groups = groups;
    }

}
