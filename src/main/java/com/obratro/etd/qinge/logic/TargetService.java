package com.obratro.etd.qinge.logic;

import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ServiceLogDao;
import com.obratro.etd.qinge.dao.TargetDao;
import com.obratro.etd.qinge.dao.TodoDao;
import com.obratro.etd.qinge.model.ServiceLog;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;
import com.obratro.etd.qinge.utils.DeadlineUtil;
import com.obratro.etd.qinge.utils.StringUtil;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TargetService implements ConstantsLogic {
	
    /**
     * ServiceLog id under which the daily arrangement records that it has already run for a date.
     */
    private static final String EVERYDAY_ARRANGE_SERVICE = "target.arrange";

    public static List<Target> queryUndone(Airloy airloy) {
        TargetDao targetDao = new TargetDao(airloy.getContext());
        String today = DateUtil.getTodayStr();
        return targetDao.queryUndoByUserIdAndToday(airloy.getAuth().getUserId(), today);
    }
    
    public static void saveNew(Target target, Airloy airloy) {
        target.setUserId(airloy.getAuth().getUserId());
        target.setId(StringUtil.getUUID());
        target.setCreateTime(new Date().getTime());
        target.setType(TARGET_TYPE_CUSTOM);

        String roundEndDay = DeadlineUtil.getEndByStr(target.getDateStart(), target.getDateEnd(), target.getFrequency());
        target.setRoundDateEnd(roundEndDay);
        target.setRoundDateStart(target.getDateStart());

        TargetDao targetDao = new TargetDao(airloy.getContext());
        targetDao.save(target);

        String todayStr = DateUtil.getTodayStr();
        if (target.getDateStart().equals(todayStr)) {
            arrange(target, todayStr, airloy);
        }
    }
    
    /**
     * Recomputes the round that contains today from the target's start date and frequency, so an
     * edit can move the round. oldFrequency is compared with the new frequency to decide whether
     * the round progress must be rebuilt.
     */
    public static void saveUpdate(Target target, String oldFrequency, Airloy airloy) {
        String todayStr = DateUtil.getTodayStr();
        String roundDateStart = DeadlineUtil.getStartByStr(todayStr, target.getDateStart(), target.getFrequency());
        String roundDateEnd = DeadlineUtil.getEndByStr(roundDateStart, target.getDateEnd(), target.getFrequency());
        target.setRoundDateStart(roundDateStart);
        target.setRoundDateEnd(roundDateEnd);

        TodoDao todoDao = new TodoDao(airloy.getContext());
        if (!target.getFrequency().equals(oldFrequency)) {
            switch (target.getFrequency()) {
            // With the total frequency, the overall progress is carried over as the round
            // progress.
            case FREQUENCY_TOTAL: target.setRoundProgress(target.getProgress()); break;
            default: 
            	int dones;
            	try {
            		dones = todoDao.countTimesByTarget(target.getId(), target.getRoundDateStart(), target.getRoundDateEnd());
            		if (dones > target.getTimes()) {
            			dones = target.getTimes();
            		}
            		if (dones > target.getProgress()) {
            			dones = target.getProgress();
            		}
            		target.setRoundProgress(dones);
            	} catch (Exception e) {
            		Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            	}
            }
        }
        target.setPristine(0);
        TargetDao targetDao = new TargetDao(airloy.getContext());
        targetDao.save(target);

        List<Todo> todos = todoDao.queryUndoByTarget(target.getId());
        for (Todo todo : todos) {
            if (target.getUnit().equals(UNIT_PUNCH)) {
                todo.setInputType(INPUT_TYPE_CLICK);
                todo.setUnit(null);
            } else {
                todo.setInputType(INPUT_TYPE_NUMBER);
                todo.setUnit(target.getUnit());
            }
            todo.setTitle(target.getTitle());
            todo.setDescription(target.getDescription());
            todo.setTags(target.getTitle());
            todo.setPriority(target.getPriority());
            todo.setPristine(0);
            todoDao.save(todo);
        }
        if (todos.size() > 0) {
            EventBus.getDefault().post("target change", "todo_stale");
        }
    }
    
    public static Todo arrange(Target target, String todayStr, Airloy airloy) {
    	Todo todo = new Todo();
        todo.setId(StringUtil.getUUID());
        todo.setTitle(target.getTitle());
        todo.setDescription(target.getDescription());
        todo.setUserId(target.getUserId());
        todo.setPriority(target.getPriority());
        todo.setTags(target.getTitle());
        todo.setToday(todayStr);
        todo.setSourceId(target.getId());
        todo.setSourceType(SOURCE_TYPE_TARGET);
        todo.setCreateTime(new Date().getTime());
        if (!target.getUnit().equals(UNIT_PUNCH)) {
            todo.setInputType(INPUT_TYPE_NUMBER);
            todo.setUnit(target.getUnit());
        }
        TodoDao todoDao = new TodoDao(airloy.getContext());
        todoDao.save(todo);

        // Posts on every call, so each arrangement in a daily pass posts its own event.
        EventBus.getDefault().post("target arrange", "todo_stale");
        
        return todo;
    }
    
    public static void fullDelete(Target target, Airloy airloy) {
    	TargetDao targetDao = new TargetDao(airloy.getContext());
    	target.setDeleted(1);
    	target.setPristine(0);
    	targetDao.save(target);
    	
    	TodoDao todoDao = new TodoDao(airloy.getContext());
        List<Todo> todos = todoDao.queryUndoByTarget(target.getId());
        for (Todo todo : todos) {
        	todo.setDeleted(3);
        	todo.setPristine(0);
        	todoDao.save(todo);
        }
        if (todos.size() > 0) {
        	EventBus.getDefault().post("target deleted", "todo_stale");
        }
    }
    
    public static void undoDelete(Target target, Airloy airloy) {
    	TargetDao targetDao = new TargetDao(airloy.getContext());
    	target.setDeleted(0);
    	target.setPristine(0);
    	targetDao.save(target);
    	
    	TodoDao todoDao = new TodoDao(airloy.getContext());
        List<Todo> todos = todoDao.queryDeletedByTarget(target.getId());
        for (Todo todo : todos) {
        	todo.setDeleted(0);
        	todo.setPristine(0);
            todoDao.save(todo);
        }
        if (todos.size() > 0) {
        	EventBus.getDefault().post("target undo delete", "todo_stale");
        }
    }
    
    /* ============ Everyday arrangement ============ */

    public static boolean everydayArrange(Airloy airloy) {
        // Runs autoArrange at most once per user per day and returns true when it ran. An existing
        // log with success 0 is rerun and reuses that row. The log is saved only after autoArrange
        // returns, so an exception leaves the day unmarked and the next call tries again.
        String userId = airloy.getAuth().getUserId();
        String today = DateUtil.getTodayStr();

        ServiceLogDao serviceLogDao = new ServiceLogDao(airloy.getContext());
        ServiceLog serviceLog = serviceLogDao.findByServiceIdAndUserIdAndDate(EVERYDAY_ARRANGE_SERVICE, airloy.getAuth().getUserId(), today);
        boolean torun = true;
        if (serviceLog != null) {
            torun = serviceLog.getSuccess() == 0;
        } else {
            serviceLog = new ServiceLog();
            serviceLog.setUserId(userId);
            serviceLog.setRunDate(today);
            serviceLog.setServiceId(EVERYDAY_ARRANGE_SERVICE);
        }
        if (torun) {
            autoArrange(today, airloy);
            serviceLog.setRunTime(new Date().getTime());
            serviceLog.setSuccess(1);

            serviceLogDao.save(serviceLog);
        }
        return torun;
    }

    private static void autoArrange(String today, Airloy airloy) {
        String userId = airloy.getAuth().getUserId();

        TargetDao targetDao = new TargetDao(airloy.getContext());
        List<Target> targets = targetDao.queryActive(userId, today);
        for (Target target : targets) {
            // A round that ended before today, by string comparison of the dates, is replaced by
            // the round containing today, with its progress and total reset to 0.
            if (target.getRoundDateEnd().compareTo(today) < 0) {
                String roundDateStart = DeadlineUtil.getStartByStr(today, target.getDateStart(), target.getFrequency());
                String roundDateEnd = DeadlineUtil.getEndByStr(roundDateStart, target.getDateEnd(), target.getFrequency());
                target.setRoundDateStart(roundDateStart);
                target.setRoundDateEnd(roundDateEnd);
                target.setRoundProgress(0);
                target.setRoundTotal(0);
                target.setPristine(0);
                targetDao.save(target);
            }
            if (target.getFrequency().equals(FREQUENCY_DAILY)) {
                checkOrArrangeToday(target, today, airloy);
            } else {
                int lefts = (target.getTimes() - target.getRoundProgress());
                Log.i(Constants.TAG_BG, target.getTitle() + " lefts = " + lefts);
                if (lefts > 0) {
                    int checkLeftDays = DateUtil.diffDays(target.getRoundDateEnd(), today) + 1;
                    int dayCount = Math.round((float) checkLeftDays / lefts);
                    Log.i(Constants.TAG_BG, target.getTitle() + " left days = " + checkLeftDays + " day/unit ≈ " + dayCount );
                    checkOrArrangeDate(target, today, dayCount, airloy);
                }
            }
        }

        TodoDao todoDao = new TodoDao(airloy.getContext());
        String yesterday = DateUtil.getBeforeTodayStr(1);
        List<Todo> outdated = todoDao.queryTargetOutdated(yesterday);
        for (Todo todo : outdated) {
            todo.setDeleted(2);
            todo.setPristine(0);
            todoDao.save(todo);
        }

        // Posts one event with tag CoreTodo after the whole pass, in addition to any posted by
        // arrange.
        EventBus.getDefault().post("target auto arrange", "CoreTodo");
    }

    /**
     * Maps the day spacing to a window. A spacing of 0 or 1 arranges today. 2 arranges tomorrow
     * with a one-day window. 3 arranges three days out with a three-day window. 4 or more arranges
     * four days out and looks dayCount days ahead.
     */
    private static void checkOrArrangeDate(Target target, String today, int dayCount, Airloy airloy) {
        switch (dayCount) {
        case 0:
        case 1:
            checkOrArrangeToday(target, today, airloy); break;
        case 2:
            checkOrArrangeAfter(target, today, 1, 1, airloy); break;
        case 3:
            checkOrArrangeAfter(target, today, 3, 3, airloy); break;
        default:
            checkOrArrangeAfter(target, today, 4, dayCount, airloy);
        }
    }

    private static void checkOrArrangeToday(Target target, String today, Airloy airloy) {
        TodoDao todoDao = new TodoDao(airloy.getContext());
        List<Todo> olds = todoDao.queryUnarrangedByTargetAndToday(target.getId(), today);
        if (olds.size() <= 0) {
            Todo todo = todoDao.findDeletedByTargetAndToday(target.getId(), today);
            if (todo != null) {
                todo.setDeleted(0);
                todo.setPristine(0);
                todoDao.save(todo);
            } else {
                arrange(target, today, airloy);
            }
        }
    }

    private static void checkOrArrangeAfter(Target target, String today, int arrangeAfter, int count, Airloy airloy) {
        String endDay = DateUtil.getAfterTodayStr(count);
        String arrangeDay = DateUtil.getAfterTodayStr(arrangeAfter);
        TodoDao todoDao = new TodoDao(airloy.getContext());
        List<Todo> olds = todoDao.queryUnarrangedByTargetBetweenToday(target.getId(), today, endDay);
        if (olds.size() <= 0) {
            Todo todo = todoDao.findDeletedByTargetBetweenToday(target.getId(), today, endDay);
            if (todo != null) {
                todo.setToday(arrangeDay);
                todo.setDeleted(0);
                todo.setPristine(0);
                todoDao.save(todo);
            } else {
                arrange(target, arrangeDay, airloy);
            }
        }
    }

    /* ============ end Everyday arrangement ============ */
}
