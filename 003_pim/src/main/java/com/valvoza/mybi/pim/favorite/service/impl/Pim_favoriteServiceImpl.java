/*
 * Implements favourites on top of BaseServiceImpl, naming each MyBatis statement as the
 * Pim_favorite class name plus a statement id. Adding runs one statement per ID in the
 * comma-separated resId. Deleting sends all IDs at once in a map, and checking reads back a count.
 */
package com.valvoza.mybi.pim.favorite.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.favorite.domain.Pim_favorite;
import com.valvoza.mybi.pim.favorite.service.Pim_favoriteService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 我的最爱服务实现类
 */
@Service
public class Pim_favoriteServiceImpl extends BaseServiceImpl<Pim_favorite>  implements Pim_favoriteService{

    /* (non-Javadoc)
     * @see com.valvoza.mybi.pim.favorite.service.Pim_favoriteService#addFavorite(com.valvoza.mybi.pim.favorite.domain.Pim_favorite)
     */
    @Override
    public void addFavorite(Pim_favorite obj) {
        Pim_favorite newObj = null;
        // resId must not be null. For "a, b,,c" three statements run, for a, b and c, since each
        // piece is trimmed and blank pieces are skipped.
        for(String resId : obj.getResId().split(",")){
            if(resId != null && !"".equals(resId.trim())){
                // A fresh object per ID, copying only type and user; favdate is left unset.
                newObj = new Pim_favorite();
                newObj.setRestypCode(obj.getRestypCode());
                newObj.setResId(resId.trim());
                newObj.setFavuid(obj.getFavuid());
                this.update(com.valvoza.mybi.pim.favorite.domain.Pim_favorite.class.getName()+".addFavorite", newObj);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.valvoza.mybi.pim.favorite.service.Pim_favoriteService#deleteFavorite(com.valvoza.mybi.pim.favorite.domain.Pim_favorite)
     */
    @Override
    public void deleteFavorite(Pim_favorite obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("favuid", obj.getFavuid());
        map.put("restypCode", obj.getRestypCode());
        // Unlike add, pieces are neither trimmed nor filtered, so "a, b" passes a and " b".
        String[] idArr  =obj.getResId().split(",");
        map.put("idArr", idArr);
        update(com.valvoza.mybi.pim.favorite.domain.Pim_favorite.class.getName()+".deleteFavorite", map);
    }

    /* (non-Javadoc)
     * @see com.valvoza.mybi.pim.favorite.service.Pim_favoriteService#checkFavorite(com.valvoza.mybi.pim.favorite.domain.Pim_favorite)
     */
    @Override
    public boolean checkFavorite(Pim_favorite obj) {
        // The count is unboxed from an Integer; any value above zero means the entry exists.
        int count = (Integer)findForObject(com.valvoza.mybi.pim.favorite.domain.Pim_favorite.class.getName()+".checkFavorite", obj);
        if(count > 0){
            return true;
        }else{
            return false;
        }
    }

}
