package com.obratro.etd.qinge.logic;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ScoreDayDao;
import com.obratro.etd.qinge.dao.TargetDao;
import com.obratro.etd.qinge.dao.ThingDao;
import com.obratro.etd.qinge.dao.TodoDao;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Thing;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;
import com.obratro.etd.qinge.utils.DeadlineUtil;
import com.obratro.etd.qinge.utils.StringUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Implements ConstantsLogic only to use its priority, catalog and source-type constants without
 * qualifying them.
 */
public class TodoService implements ConstantsLogic {
    public static Todo quickSave(String title, Airloy airloy) {
        long ct = (new Date()).getTime();

        Todo todo = new Todo();

        todo.setUserId(airloy.getAuth().getUserId());
        todo.setCreateTime(ct);
        todo.setId(StringUtil.getUUID());
        todo.setTitle(title);
        todo.setToday(DateUtil.getTodayStr());
        TodoDao todoDao = new TodoDao(airloy.getContext());
        todoDao.save(todo);

        return todo;
    }

    public static List<Todo> queryRecentTodo(Airloy airloy) {
        TodoDao todoDao = new TodoDao(airloy.getContext());

        return todoDao.queryRecent(airloy.getAuth().getUserId());
    }

    public static void save(Todo todo, Airloy airloy) {
        long ct = (new Date()).getTime();

        if (todo.getLocalId() == null) {
            todo.setUserId(airloy.getAuth().getUserId());
            todo.setCreateTime(ct);
            todo.setId(StringUtil.getUUID());
        }

        todo.setPristine(0);
        TodoDao todoDao = new TodoDao(airloy.getContext());
        todoDao.save(todo);
    }

    public static void fullDelete(Todo todo, Airloy airloy) {
        TodoDao todoDao = new TodoDao(airloy.getContext());
        SQLiteDatabase db = todoDao.getDB();
        db.beginTransaction();

        try {
            todo.setDeleted(1);
            todo.setPristine(0);
            todo.setPriority(todo.getPriority() <= PRIORITY_EMPHASIS ? todo.getPriority() : PRIORITY_EMPHASIS);
            // A switch on a null String throws NullPointerException, so a missing source type is
            // mapped to the empty string and falls into the default branch.
            switch (todo.getSourceType() == null ? "" : todo.getSourceType()) {
                case SOURCE_TYPE_THING:
                    // todo 引用的为thing时，需要退回到thing，而不删除thing，修改thing的所在catalog为 upcoming
                    ThingDao sourceThingDao = new ThingDao(airloy.getContext());
                    Thing sourceThing = sourceThingDao.readById(todo.getSourceId());
                    if (sourceThing != null) {
                        sourceThing.setArranged(0); // not arranged
                        sourceThing.setCatalog(CATALOG_UPCOMING);
                        sourceThing.setPristine(0);
                        sourceThingDao.update(sourceThing);
                    }
                    break;
                case SOURCE_TYPE_TARGET:
                case SOURCE_TYPE_TASK:
                    // todo 引用的为target、task时，不做处理
                    break;
                default:
                    // todo 未引用或其他引用类型时，需要生成一个thing进入trash箱
                    ThingDao thingDao = new ThingDao(airloy.getContext());
                    Thing thing = new Thing();
                    thing.setId(StringUtil.getUUID());
                    thing.setUserId(todo.getUserId());
                    thing.setTitle(todo.getTitle());
                    thing.setDescription(todo.getDescription());
                    thing.setCatalog(CATALOG_TRASH);
                    thing.setTodoId(todo.getId());
                    thing.setCreateTime((new Date()).getTime());
                    thingDao.create(thing);

                    todo.setSourceType(SOURCE_TYPE_THING);
                    todo.setSourceId(thing.getId());
                    break;
            }

            todoDao.update(todo);
            db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        } finally {
            db.endTransaction();
        }
    }

    public static void undoDelete(Todo todo, Airloy airloy) {
        if (todo == null) {
            return;
        }

        TodoDao todoDao = new TodoDao(airloy.getContext());
        SQLiteDatabase db = todoDao.getDB();
        db.beginTransaction();

        try {
            todo.setDeleted(0);
            todo.setPristine(0);
            todoDao.update(todo);
            switch (todo.getSourceType() == null ? "" : todo.getSourceType()) {
                case SOURCE_TYPE_THING:
                    // 引用的为thing时，需要退回到thing，而不删除thing，修改thing的所在 catalog 为upcoming
                    ThingDao sourceThingDao = new ThingDao(airloy.getContext());
                    Thing sourceThing = sourceThingDao.readById(todo.getSourceId());
                    if (sourceThing != null) {
                        sourceThing.setArranged(1); // arranged
                        sourceThing.setCatalog(CATALOG_UPCOMING);
                        sourceThing.setPristine(0);
                        sourceThingDao.update(sourceThing);
                    }
                    break;
                case SOURCE_TYPE_TARGET:
                case SOURCE_TYPE_TASK:
                // Target, task and unknown sources need no change, since fullDelete changed none
                // of them.
                default:
                    // 引用的为target、task或未引用时，不做处理
                    break;
            }
            db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        } finally {
            db.endTransaction();
        }
    }

    public static void undoDone(Todo todo, int times, Airloy airloy) {
        boolean isRelevantGoal = false;
        if (todo != null) {
            TodoDao todoDao = new TodoDao(airloy.getContext());
            SQLiteDatabase db = todoDao.getDB();
            db.beginTransaction();

            try {
                todo.setDone(0);
                todo.setDoneTime(null);
                // The stored times field is reset to 0, which is why the caller passes the count
                // in.
                todo.setTimes(0);
                todo.setPristine(0);
                switch (todo.getSourceType() == null ? "" : todo.getSourceType()) {
                    case SOURCE_TYPE_THING:
                        ThingDao thingDao = new ThingDao(airloy.getContext());
                        Thing thing = thingDao.readById(todo.getSourceId());
                        if (thing != null) {
                            thing.setDone(0);
                            thing.setDoneTime(null);
                            thing.setPristine(0);
                            thingDao.update(thing);
                        }
                        break;
                    case SOURCE_TYPE_TARGET:
                        isRelevantGoal = true;

                        TargetDao targetDao = new TargetDao(airloy.getContext());
                        Target target = targetDao.readById(todo.getSourceId());

                        if (target != null) {
                            // 在有效期内
                            String today = todo.getToday();
                            // Date strings are compared with compareTo, so this relies on their
                            // string order matching date order; a today outside dateStart to
                            // dateEnd skips all progress changes but still lowers total below.
                            if (today.compareTo(target.getDateStart()) >= 0 && today.compareTo(target.getDateEnd()) <= 0) {

                                if (today.compareTo(target.getRoundDateStart()) < 0) {
                                    // 在开始的轮次之中
                                    String dateFrom = DeadlineUtil.getStartByStr(today, target.getDateStart(), target.getFrequency());
                                    String dateTo = DeadlineUtil.getEndByStr(today, target.getDateEnd(), target.getFrequency());
                                    int dones = todoDao.countTimesByTarget(target.getId(), dateFrom, dateTo);
                                    int toRollBack = dones - target.getTimes();
                                    if (toRollBack > 0) {
                                        // 超次的情况，没有进入累计次数
                                        toRollBack = toRollBack - times;
                                        if (toRollBack < 0) {
                                            // 超次的情况下，进入了累计次数
                                            target.setProgress(target.getProgress() + toRollBack);
                                        }
                                    } else {
                                        // 在规定次数内
                                        target.setProgress(target.getProgress() - times);
                                    }
                                } else {
                                    // 非开始的轮次或轮次结束日期已过
                                    if (target.getRoundProgress() > 0) {
                                        // A full round is detected by roundProgress equal to
                                        // target times, since fullDone never lets roundProgress
                                        // pass that value.
                                        if (target.getRoundProgress() == target.getTimes()) {
                                            // 此轮次已满
                                            int toRollback = target.getTimes() - (target.getRoundTotal() - times);
                                            if (toRollback > 0) {
                                                // 超次的情况
                                                target.setRoundProgress(target.getRoundProgress() - toRollback);
                                                target.setProgress(target.getProgress() - toRollback);
                                            }
                                        } else {
                                            // 此轮次未满，足够 undo
                                            int toRollback = (target.getRoundProgress() < times ? target.getRoundProgress() : times);
                                            target.setRoundProgress(target.getRoundProgress() - toRollback);
                                            target.setProgress(target.getProgress() - toRollback);
                                        }
                                    }
                                    // 以上均需更新轮次累计次数
                                    target.setRoundTotal(target.getRoundTotal() - times);
                                }
                            }

                            // Total is lowered for every target-sourced undo, in or out of the
                            // date range, mirroring fullDone.
                            target.setTotal(target.getTotal() - times);
                            target.setPristine(0);
                            targetDao.update(target);
                        }
                        break;
                    case SOURCE_TYPE_TASK:
                    default:
                        break;
                }
                // stored after the count above, which must still include this done
                todoDao.update(todo);

                // 更新日积分
                ScoreDayDao scoreDayDao = new ScoreDayDao(airloy.getContext());
                ScoreDay scoreDay = scoreDayDao.readOrCreateByUserAndToday(todo.getUserId(), todo.getToday());
                // Each branch runs the fullDone rule backwards: the category counter is lowered
                // first and then tested, so the bonus drops only if this done was one that raised
                // it.
                switch (todo.getPriority()) {
                    case PRIORITY_NONE:
                    case PRIORITY_ORDINARY:
                    case PRIORITY_MEDIUM:
                    case PRIORITY_EMPHASIS:
                        // For example, with bonusC at 48 after sixteen dones, undo lowers it to
                        // 45, which is not below 45, so bonus is unchanged; the sixteenth done
                        // added nothing to bonus.
                        scoreDay.setBonusC(scoreDay.getBonusC() - 3);

                        if (scoreDay.getBonusC() < 45) {
                            scoreDay.setBonus(scoreDay.getBonus() - 3);
                        }
                        break;
                    case PRIORITY_HIGH:
                        // High priority: bonus falls by 10 when bonusB drops below 20, so only the
                        // first two high dones of the day carried the 10 points; later ones fall
                        // back to the 3-point rule.
                        scoreDay.setBonusB(scoreDay.getBonusB() - 10);

                        if (scoreDay.getBonusB() < 20) {
                            scoreDay.setBonus(scoreDay.getBonus() - 10);
                        } else {
                            scoreDay.setBonusC(scoreDay.getBonusC() - 3);
                            if (scoreDay.getBonusC() < 45) {
                                scoreDay.setBonus(scoreDay.getBonus() - 3);
                            }
                        }
                        break;
                    case PRIORITY_TOP:
                        scoreDay.setBonusA(scoreDay.getBonusA() - 30);
                        // Top priority: reaching 0 means this was the only top done of the day and
                        // it carried the 30 points; otherwise it falls back to the 3-point rule.
                        if (scoreDay.getBonusA() == 0) {
                            scoreDay.setBonus(scoreDay.getBonus() - 30);
                        } else {
                            scoreDay.setBonusC(scoreDay.getBonusC() - 3);
                            if (scoreDay.getBonusC() < 45) {
                                scoreDay.setBonus(scoreDay.getBonus() - 3);
                            }
                        }
                        break;
                    default:
                        // Priority values outside the listed constants are scored by a flat 5
                        // points with no cap.
                        scoreDay.setBonusX(scoreDay.getBonusX() - 5);
                        scoreDay.setBonus(scoreDay.getBonus() - 5);
                        break;
                }

                scoreDay.setPristine(0);
                scoreDayDao.update(scoreDay);

                db.setTransactionSuccessful();

            } catch (Exception ex) {
                Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
            } finally {
                db.endTransaction();
            }
        }

        // todo 重载分数并更新列表
        EventBus.getDefault().post("todo undo", "status_stale");

        // todo 若引用有关目标则重载目标数据
        if (isRelevantGoal) {
            // Goal listeners are told to reload only when a target source was changed; the
            // status_stale event above is posted in every case.
            EventBus.getDefault().post("todo undo", "goal_stale");
        }
    }

    public static void fullDone(Todo todo, int times, Airloy airloy) {
        boolean isRelevantGoal = false;
        if (todo != null) {
            TodoDao todoDao = new TodoDao(airloy.getContext());
            SQLiteDatabase db = todoDao.getDB();
            db.beginTransaction();

            try {
                long dt = (new Date()).getTime();
                switch (todo.getSourceType() == null ? "" : todo.getSourceType()) {
                    case SOURCE_TYPE_THING:
                        ThingDao thingDao = new ThingDao(airloy.getContext());
                        Thing thing = thingDao.readById(todo.getSourceId());
                        if (thing != null) {
                            thing.setDone(1);
                            thing.setDoneTime(dt);
                            thing.setPristine(0);
                            thingDao.update(thing);
                        }
                        break;
                    case SOURCE_TYPE_TARGET:
                        isRelevantGoal = true;

                        TargetDao targetDao = new TargetDao(airloy.getContext());
                        Target target = targetDao.readById(todo.getSourceId());
                        String today = todo.getToday();

                        if (target != null) {
                            // 在有效期内
                            if (today.compareTo(target.getDateStart()) >= 0 && today.compareTo(target.getDateEnd()) <= 0) {

                                if (today.compareTo(target.getRoundDateStart()) < 0) {
                                    // 在开始的轮次之中
                                    String dateFrom = DeadlineUtil.getStartByStr(today, target.getDateStart(), target.getFrequency());
                                    String dateTo = DeadlineUtil.getEndByStr(today, target.getDateEnd(), target.getFrequency());
                                    int dones = todoDao.countTimesByTarget(target.getId(), dateFrom, dateTo);
                                    if (dones < target.getTimes()) {
                                        // 仅在未超过规定的次数时
                                        dones = (dones + times <= target.getTimes() ? times : target.getTimes() - dones);
                                        target.setProgress(target.getProgress() + dones);
                                    }
                                } else {
                                    // 非开始轮次，或轮次结束日期已过
                                    if (target.getRoundProgress() < target.getTimes()) {
                                        // 此轮次未满
                                        int toAdd = (target.getRoundProgress() + times > target.getTimes() ? target.getTimes() - target.getRoundProgress() : times);
                                        target.setRoundProgress(target.getRoundProgress() + toAdd);
                                        target.setProgress(target.getProgress() + toAdd);
                                    }
                                    // roundTotal takes the full times, over the cap or not, which
                                    // undoDone needs to work out how much of a done counted.
                                    target.setRoundTotal(target.getRoundTotal() + times);
                                }
                            }

                            // Total grows by the full times even when today is outside the
                            // target's date range.
                            target.setTotal(target.getTotal() + times);
                            target.setPristine(0);
                            targetDao.update(target);
                        }
                        break;
                    case SOURCE_TYPE_TASK:
                    default:
                        break;
                }

                todo.setDone(1);
                todo.setDoneTime(dt);
                todo.setTimes(times);
                todo.setPristine(0);
                todoDao.update(todo);

                // 更新日积分
                ScoreDayDao scoreDayDao = new ScoreDayDao(airloy.getContext());
                ScoreDay scoreDay = scoreDayDao.readOrCreateByUserAndToday(todo.getUserId(), todo.getToday());
                switch (todo.getPriority()) {
                    case PRIORITY_NONE:
                    case PRIORITY_ORDINARY:
                    case PRIORITY_MEDIUM:
                    case PRIORITY_EMPHASIS:
                        // The limit is checked before bonusC rises, so bonusC values 0, 3, up to
                        // 42 each add 3 points, capping this category at 15 dones, 45 points a
                        // day.
                        if (scoreDay.getBonusC() < 45) {
                            scoreDay.setBonus(scoreDay.getBonus() + 3);
                        }
                        scoreDay.setBonusC(scoreDay.getBonusC() + 3);
                        break;
                    case PRIORITY_HIGH:
                        if (scoreDay.getBonusB() < 20) {
                            scoreDay.setBonus(scoreDay.getBonus() + 10);
                        } else {
                            if (scoreDay.getBonusC() < 45) {
                                scoreDay.setBonus(scoreDay.getBonus() + 3);
                            }
                            scoreDay.setBonusC(scoreDay.getBonusC() + 3);
                        }
                        // bonusB always rises by 10, so the first two high dones of a day give 10
                        // points each and later ones follow the 3-point rule.
                        scoreDay.setBonusB(scoreDay.getBonusB() + 10);
                        break;
                    case PRIORITY_TOP:
                        if (scoreDay.getBonusA() == 0) {
                            scoreDay.setBonus(scoreDay.getBonus() + 30);
                        } else {
                            if (scoreDay.getBonusC() < 45) {
                                scoreDay.setBonus(scoreDay.getBonus() + 3);
                            }
                            scoreDay.setBonusC(scoreDay.getBonusC() + 3);
                        }
                        // bonusA rises by 30 every time, so only the first top done of a day gives
                        // 30 points.
                        scoreDay.setBonusA(scoreDay.getBonusA() + 30);
                        break;
                    default:
                        scoreDay.setBonusX(scoreDay.getBonusX() + 5);
                        scoreDay.setBonus(scoreDay.getBonus() + 5);
                        break;
                }

                scoreDay.setPristine(0);
                scoreDayDao.update(scoreDay);

                db.setTransactionSuccessful();

            } catch (Exception ex) {
                Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
            } finally {
                db.endTransaction();
            }
        }

        // todo 重载分数并更新列表
        EventBus.getDefault().post("todo done", "status_stale");

        // todo 若引用有关目标则重载目标数据
        if (isRelevantGoal) {
            EventBus.getDefault().post("todo done", "goal_stale");
        }
    }

    public static boolean cleanOutDate(Airloy airloy) {
        String today = DateUtil.getTodayStr();

        TodoDao todoDao = new TodoDao(airloy.getContext());
        boolean hasDeleted = false;
        SQLiteDatabase db = todoDao.getDB();
        db.beginTransaction();
        try {
            Collection<Todo> others = todoDao.readByUserIdAndToday(airloy.getAuth().getUserId(), today);
            for (Todo o : others) {
                fullDelete(o, airloy);
            }
            hasDeleted = others.size() > 0;
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        } finally {
            db.endTransaction();
        }

        return hasDeleted;
    }

    public static boolean topPriority(Todo model, Airloy airloy) {
        boolean updateOthers = false;

        TodoDao todoDao = new TodoDao(airloy.getContext());
        SQLiteDatabase db = todoDao.getDB();
        db.beginTransaction();
        try {
            Collection<Todo> others = todoDao.readByPriorityAndUserIdAndTodayAndUndo(PRIORITY_TOP, model.getUserId(), model.getToday());
            for (Todo o : others) {
                o.setPriority(PRIORITY_EMPHASIS);
                o.setPristine(0);
                todoDao.update(o);
            }
            updateOthers = others.size() > 0;

            model.setPriority(PRIORITY_TOP);
            model.setPristine(0);
            // Model is written after the loop, so if the query returned model itself its setting
            // to TOP here wins.
            todoDao.update(model);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        } finally {
            db.endTransaction();
        }

        return updateOthers;
    }

    public static boolean highPriority(Todo model, Airloy airloy) {
        boolean updateOthers = false;

        TodoDao todoDao = new TodoDao(airloy.getContext());
        SQLiteDatabase db = todoDao.getDB();
        db.beginTransaction();
        try {
            int count = 0;
            Collection<Todo> others = todoDao.readByPriorityAndUserIdAndTodayAndUndo(PRIORITY_TOP, model.getUserId(), model.getToday());
            for (Todo o : others) {
                if (++count > 1) {
                    o.setPriority(PRIORITY_EMPHASIS);
                    o.setPristine(0);
                    todoDao.update(o);
                }
            }
            updateOthers = count > 1;

            model.setPriority(PRIORITY_HIGH);
            model.setPristine(0);
            todoDao.update(model);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        } finally {
            db.endTransaction();
        }

        return updateOthers;
    }

    public static void normalPriority(Todo model, Airloy airloy) {
        model.setPriority(PRIORITY_ORDINARY);
        model.setPristine(0);

        TodoDao todoDao = new TodoDao(airloy.getContext());
        todoDao.save(model);
    }

    public static void toTomorrow(Todo model, Airloy airloy) {
        model.setToday(DateUtil.getTomorrowStr());
        model.setPristine(0);

        TodoDao todoDao = new TodoDao(airloy.getContext());
        todoDao.save(model);
    }

    public static void toToday(Todo model, Airloy airloy) {
        model.setToday(DateUtil.getTodayStr());
        model.setPristine(0);

        TodoDao todoDao = new TodoDao(airloy.getContext());
        todoDao.save(model);
    }

    public static List<Todo> queryTodayDones(Airloy airloy) {
        String today = DateUtil.getTodayStr();

        TodoDao todoDao = new TodoDao(airloy.getContext());

        return todoDao.queryDonesByUserIdAndToday(airloy.getAuth().getUserId(), today);
    }

    public static List<Todo> queryRecentDones(int days, Airloy airloy) {
        String dateStr = DateUtil.getBeforeTodayStr(days);

        TodoDao todoDao = new TodoDao(airloy.getContext());

        return todoDao.queryDonesByUserIdAndGtToday(airloy.getAuth().getUserId(), dateStr);
    }

    /**
     * Passes the target id with offset and limit straight to the DAO for paging; the user is not
     * used to filter.
     */
    public static List<Todo> queryRecentByTarget(String targetId, int offset, int limit, Airloy airloy) {
        TodoDao todoDao = new TodoDao(airloy.getContext());

        return todoDao.queryRecentByTarget(targetId, offset, limit);
    }
}
