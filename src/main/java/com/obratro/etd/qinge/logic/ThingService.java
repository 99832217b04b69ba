/*
 * Lists, saves and removes things for the current user. Each write sets pristine 0 so the change
 * is queued for upload. Removal takes two steps: a thing first moves into the trash catalog and is
 * marked deleted only when it is already there.
 */
package com.obratro.etd.qinge.logic;

import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ThingDao;
import com.obratro.etd.qinge.model.Thing;
import com.obratro.etd.qinge.utils.StringUtil;

import java.util.Date;
import java.util.List;

public class ThingService implements ConstantsLogic {
	
	public static List<Thing> queryByCatalog(String catalog, Airloy airloy) {
        String userId = airloy.getAuth().getUserId();
        ThingDao thingDao = new ThingDao(airloy.getContext());
        return thingDao.queryByCatalog(userId, catalog);
    }
	
	/**
	 * A thing without a localId is treated as new and gets the user, creation time and a UUID; an
	 * existing thing keeps these values.
	 */
	public static void save(Thing thing, Airloy airloy) {
		long ct = new Date().getTime();
        if (thing.getLocalId() == null) {
        	thing.setUserId(airloy.getAuth().getUserId());
            thing.setCreateTime(ct);
            thing.setId(StringUtil.getUUID());
        }
        thing.setPristine(0);
        ThingDao thingDao = new ThingDao(airloy.getContext());
        thingDao.save(thing);
    }
	
	/**
     * Removes the thing. If it's already in trash it is marked as deleted,
     * otherwise it is moved to trash unless it is arranged as a todo.
     *
     * @param thing the thing to remove
     */
	public static void fullDelete(Thing thing, Airloy airloy) {
        // A null thing returns without any change.
        if (thing == null) {
            return;
        }

        if (CATALOG_TRASH.equals(thing.getCatalog())) {
        	thing.setDeleted(1);
        	thing.setPristine(0);
            ThingDao thingDao = new ThingDao(airloy.getContext());
            thingDao.save(thing);
        } else {
            if (thing.getTodoId() == null || thing.getArranged() != 1) {
            	thing.setCatalog(CATALOG_TRASH);
            	thing.setPristine(0);
                ThingDao thingDao = new ThingDao(airloy.getContext());
                thingDao.save(thing);
            }
        }
    }
	
}
