/*
 * Keeps the local SQLite copies of the user's records in step with the server in both directions,
 * all through asynchronous callbacks. Uploads push rows whose pristine flag is 0. When the server
 * answers with new modify times, those rows are marked pristine 1. Downloads first ask the server
 * which entity types changed since the times stored in each SyncLog, then pull each type in pages
 * of 300 and merge them; an unsent local edit wins when its modify time is not older. The SyncLog
 * row for each user and entity is the shared state between the check step and the pull step.
 */
package com.obratro.etd.qinge.logic;

import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.Callback;
import com.obratro.etd.qinge.airloy.CallbackArray;
import com.obratro.etd.qinge.airloy.OperArrayMessage;
import com.obratro.etd.qinge.airloy.OperationMessage;
import com.obratro.etd.qinge.dao.ProjectDao;
import com.obratro.etd.qinge.dao.ScoreDayDao;
import com.obratro.etd.qinge.dao.SyncLogDao;
import com.obratro.etd.qinge.dao.SyncSqLiteDelegate;
import com.obratro.etd.qinge.dao.TargetDao;
import com.obratro.etd.qinge.dao.TaskDao;
import com.obratro.etd.qinge.dao.ThingDao;
import com.obratro.etd.qinge.dao.TodoDao;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
import com.obratro.etd.qinge.domain.SyncCheckVo;
import com.obratro.etd.qinge.domain.SyncUpdatedVo;
import com.obratro.etd.qinge.model.Project;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.model.SyncLog;
import com.obratro.etd.qinge.model.SyncModel;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Task;
import com.obratro.etd.qinge.model.Thing;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.model.UserProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ShuttleService {
	
	//===== user =====//
	
	public static void syncUser(final Airloy airloy, final Callback<UserProperties> handler) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", airloy.getAuth().getUserId());
		airloy.getNetwork().httpGet("sync/CoreUserProperties.aoe", param, UserProperties.class, new Callback<UserProperties>() {
			@Override
			public void handleMessage(OperationMessage<UserProperties> om) {
	            UserPropertiesDao userPropertiesDao = new UserPropertiesDao(airloy.getContext());
	            String userId = airloy.getAuth().getUserId();
	            if (om.isSuccess()) {
		            UserProperties userProperties = om.getInfo();
	                UserProperties local = userPropertiesDao.findById(userId);
	                // The server copy replaces the local one when there is no local row, when the
	                // local row has no pending edit (pristine not 0), or when the local row is
	                // older. For example, local pristine 0 with modifyTime 500 against server 400
	                // keeps the local row, while server 600 overwrites it.
	                if (local == null || local.getPristine() != 0 || local.getModifyTime() < userProperties.getModifyTime()) {
	                    if (local != null) {
	                        // Reusing the local primary key makes save update the existing row
	                        // instead of inserting a second one for the same user.
	                        userProperties.setLocalId(local.getLocalId());
	                    }
	                    userPropertiesDao.save(userProperties);
	                } else {
	                    //Keep newer local UserProperties object
	                    uploadUser(local, airloy, userPropertiesDao);
	                    // Swapping the info hands the caller the kept local record rather than the
	                    // older server one.
	                    om.setInfo(local);
	                }
	            } else {
	                Log.e(Constants.TAG_NW, om.getMessage());
	            }
	            handler.handleMessage(om);
			}
		});
	}
	
    /**
     * Sends a single properties record. For the entry the server acknowledges by id, it copies the
     * server's modify time and sets pristine 1, so the row no longer counts as modified. A null
     * userDao makes it build its own DAO.
     */
    public static void uploadUser(final UserProperties local, final Airloy airloy, UserPropertiesDao userDao) {
    	final UserPropertiesDao finalUserDao = userDao == null ? new UserPropertiesDao(airloy.getContext()) : userDao;
    	airloy.getNetwork().httpPost("sync/CoreUserProperties/push.aoe", new UserProperties[] {local}, SyncUpdatedVo.class, new CallbackArray<SyncUpdatedVo>() {

			@Override
			public void handleMessage(OperArrayMessage<SyncUpdatedVo> msg) {
				if (msg.isSuccess()) {
	                // Only the acknowledged entry whose id matches local is applied; any other
	                // entries in the reply are ignored.
	                for (SyncUpdatedVo updatedVo : msg.getInfo()) {
	                    if (local.getId().equals(updatedVo.getId())) {
	                    	local.setModifyTime(updatedVo.getModifyTime());
	                    	local.setPristine(1);
	                        finalUserDao.save(local);
	                    }
	                }
	                Log.i(Constants.TAG_NW, "--------- upload local user properties to server ---------");
	            } else {
	                Log.e(Constants.TAG_NW, "--------- upload user properties error: " + msg.getMessage());
	            }
			}});
    }
    
	//===== upload =====//

	public static void upload(Airloy airloy, boolean synced) {
        ShuttleService.uploadChanges("CoreTodo", new TodoDao(airloy.getContext()), airloy, synced);
        ShuttleService.uploadChanges("CoreTarget", new TargetDao(airloy.getContext()), airloy, synced);
        ShuttleService.uploadChanges("CoreScoreDay", new ScoreDayDao(airloy.getContext()), airloy, synced);
        ShuttleService.uploadChanges("CoreUserProperties", new UserPropertiesDao(airloy.getContext()), airloy, synced);
        ShuttleService.uploadChanges("CoreThing", new ThingDao(airloy.getContext()), airloy, synced);
        ShuttleService.uploadChanges("CoreProject", new ProjectDao(airloy.getContext()), airloy, synced);
        ShuttleService.uploadChanges("CoreTask", new TaskDao(airloy.getContext()), airloy, synced);
	}

    private static <T extends SyncModel> void uploadChanges(final String entity, final SyncSqLiteDelegate<T> dao, final Airloy airloy, boolean synced) {
        String userId = airloy.getAuth().getUserId();
        // At most 300 modified rows go per call; anything beyond that stays modified and waits for
        // a later upload.
        List<T> modifieds = dao.queryModified(userId, 300);
        // With no changes nothing is sent, so no callback runs and nothing is logged.
        if (modifieds.size() != 0) {
	        (synced ? airloy.getNetworkSync() : airloy.getNetwork()).httpPost("sync/" + entity + "/push.aoe", modifieds, SyncUpdatedVo.class, new CallbackArray<SyncUpdatedVo>() {

				@Override
				public void handleMessage(OperArrayMessage<SyncUpdatedVo> msg) {
					if (msg.isSuccess()) {
		                for (SyncUpdatedVo updatedVo : msg.getInfo()) {
		                    // Each acknowledged id is reloaded and stamped with the server modify
		                    // time and pristine 1, which takes it out of the modified set until it
		                    // is edited again.
		                    T dto = dao.findById(updatedVo.getId());
		                    dto.setPristine(1);
		                    dto.setModifyTime(updatedVo.getModifyTime());
		                    dao.save(dto);
		                }
		                Log.i(Constants.TAG_NW, "--------- upload " + msg.getInfo().size() + " " + entity + " records ---------");
		            } else {
		                Log.e(Constants.TAG_NW, "--------- upload " + entity + " error: " + msg.getMessage());
		            }
					
				}});
        }
	}
	
	//===== download =====//
	
	public static void download(final Airloy airloy, boolean synced) {
        final List<SyncCheckVo> remoteCheck = new ArrayList<>();
        final List<SyncCheckVo> needDownload = new ArrayList<>();

        localDownloadCheck("CoreScoreDay", remoteCheck, needDownload, airloy);
        localDownloadCheck("CoreTodo", remoteCheck, needDownload, airloy);
        localDownloadCheck("CoreTarget", remoteCheck, needDownload, airloy);
        localDownloadCheck("CoreThing", remoteCheck, needDownload, airloy);
        localDownloadCheck("CoreProject", remoteCheck, needDownload, airloy);
        localDownloadCheck("CoreTask", remoteCheck, needDownload, airloy);

        (synced ? airloy.getNetworkSync() : airloy.getNetwork()).httpPost("sync/check.aoe", remoteCheck, SyncCheckVo.class, new CallbackArray<SyncCheckVo>() {

			@Override
			public void handleMessage(OperArrayMessage<SyncCheckVo> msg) {
				if (msg.isSuccess()) {
	                // The server's reply names the types that have newer data, and these are
	                // appended after the locally queued types so both kinds get pulled. On failure
	                // only the locally queued types are pulled.
	                needDownload.addAll(msg.getInfo());
	            } else {
	                Log.e(Constants.TAG_NW, "--------- check entities update error : " + msg.getMessage());
	            }
	            Log.i(Constants.TAG_NW, "--------- " + needDownload.size() + " entities need to update ---------");
	            for (SyncCheckVo param : needDownload) {
	            	Class clazz;
	            	SyncSqLiteDelegate dao;
	            	switch (param.getEntity()) {
	            	case "CoreScoreDay": clazz = ScoreDay.class; dao = new ScoreDayDao(airloy.getContext()); break;
	            	case "CoreTarget": clazz = Target.class; dao = new TargetDao(airloy.getContext()); break;
	            	case "CoreThing": clazz = Thing.class; dao = new ThingDao(airloy.getContext()); break;
	            	case "CoreProject": clazz = Project.class; dao = new ProjectDao(airloy.getContext()); break;
	            	case "CoreTask": clazz = Task.class; dao = new TaskDao(airloy.getContext()); break;
	            	case "CoreTodo": default: clazz = Todo.class; dao = new TodoDao(airloy.getContext());
	            	}
	            	// Each pull is its own asynchronous request, so types are merged independently
	            	// of one another.
	            	downloadSince(param.getEntity(), clazz, dao, airloy, synced);
	            }
			}});
	}
	
    /**
     * Turns the stored SyncLog for one entity into a SyncCheckVo carrying the last modify time,
     * the since time and the more flag; with no log the vo carries only the entity name. When the
     * log says the last page was full (sinceMore 1), the entity is queued for download directly,
     * since more pages are known to wait; otherwise the server is asked.
     */
    private static void localDownloadCheck(String entity, List<SyncCheckVo> remoteCheck, List<SyncCheckVo> needDownload, Airloy airloy) {
        SyncLogDao syncLogDao = new SyncLogDao(airloy.getContext());
        SyncLog synclog = syncLogDao.findRecord(airloy.getAuth().getUserId(), entity);
        SyncCheckVo checkVo = new SyncCheckVo();
        checkVo.setEntity(entity);
        if(synclog != null) {
            checkVo.setModifyTime(synclog.getModifyTime());
            checkVo.setSince(synclog.getSinceTime());
            checkVo.setUpdates(synclog.getSinceMore());
        }
        if (checkVo.getUpdates() == 1){
            needDownload.add(checkVo);
        } else {
            remoteCheck.add(checkVo);
        }
    }
    
	/**
	 * Pulls one page of up to 300 records newer than the stored cursor, merges them into the local
	 * table, and advances the cursor kept in SyncLog.
	 */
	private static <T extends SyncModel> void downloadSince(final String entity, Class<T> clazz, final SyncSqLiteDelegate<T> dao, final Airloy airloy, boolean synced) {
        String userId = airloy.getAuth().getUserId();
        final SyncLogDao syncLogDao = new SyncLogDao(airloy.getContext());
        SyncLog syncLog = syncLogDao.findRecord(userId, entity);
        long modifyTime = 0L;
        long sinceTime = 0L;
        if (syncLog != null) {
            modifyTime = syncLog.getModifyTime();
            sinceTime = syncLog.getSinceTime();
        } else {
            // A first pull creates and saves an empty log so the callback has a row to update; the
            // request then goes out with modifyTime and since both 0.
            syncLog = new SyncLog();
            syncLog.setUserId(userId);
            syncLog.setModelName(entity);
            syncLogDao.save(syncLog);
        }
        Map<String, Object> param = new HashMap<>();
        param.put("modifyTime", modifyTime);
        param.put("since", sinceTime);
        param.put("size", 300);
        
        final SyncLog finalSyncLog = syncLog;
        (synced ? airloy.getNetworkSync() : airloy.getNetwork()).httpGet("sync/" + entity + "/pull.aoe", param, clazz, new CallbackArray<T>() {

			@Override
			public void handleMessage(OperArrayMessage<T> msg) {
				if (msg.isSuccess()) {
		            long lastModifyTime = 0L;
		            long lastCreateTime = 0L;
		            for (T dto : msg.getInfo()) {
		                T local = dao.findById(dto.getId());
		                if (local != null) {
		                    // A local row with a pending edit (pristine 0) whose modify time is
		                    // equal or later is kept. Anything else is overwritten with the server
		                    // copy under the same localId.
		                    if (local.getPristine() == 0 && local.getModifyTime() >= dto.getModifyTime()) {
		                        Log.i(Constants.TAG_NW, "--------- keep local " + entity + " record ---------");

		                    } else {
		                        Log.i(Constants.TAG_NW, "--------- over write " + entity + " record ---------");
		                        dto.setLocalId(local.getLocalId());
		                        dao.save(dto);
		                    }
		                } else {
		                    Log.i(Constants.TAG_NW, "--------- insert new " + entity + " record ---------");
		                    dao.save(dto);
		                }
		                // The cursor comes from the last record in reply order. For example,
		                // records with modify times 100, 200 and 300 in that order leave
		                // lastModifyTime at 300.
		                lastModifyTime = dto.getModifyTime();
		                lastCreateTime = dto.getCreateTime();
		            }
		            int returnSize = msg.getInfo().size();
		            SyncLog syncLog = finalSyncLog;
		            // An empty page leaves the cursor where it was and posts no event.
		            if (returnSize > 0) {
		                syncLog.setModifyTime(lastModifyTime);
		                syncLog.setSinceTime(lastCreateTime);
		                // Posts the string "download updates" with the entity name as the tag, so
		                // subscribers for that entity can refresh.
		                EventBus.getDefault().post("download updates", entity);
		            }
		            // A full page sets sinceMore to 1, which makes the next download() skip the
		            // server check for this entity and pull again. For example, 300 returned gives
		            // 1, while 120 returned gives 0.
		            syncLog.setSinceMore(returnSize == 300 ? 1 : 0);
		            syncLogDao.save(syncLog);
		        } else {
		            Log.e(Constants.TAG_NW, "--------- download " + entity + " error: " + msg.getMessage());
		        }
			}});
	}

}
