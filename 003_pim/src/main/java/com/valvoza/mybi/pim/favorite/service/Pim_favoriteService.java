package com.valvoza.mybi.pim.favorite.service;

import com.valvoza.mybi.pim.favorite.domain.Pim_favorite;

/**
 * 我的最爱服务接口
 */
public interface Pim_favoriteService {

    /**
     * 添加我的最爱
     */
    public void addFavorite(Pim_favorite obj);

    /**
     * 删除我的最爱
     */
    public void deleteFavorite(Pim_favorite obj);

    /**
     * 判断是否收藏
     */
    public boolean checkFavorite(Pim_favorite obj);
}
