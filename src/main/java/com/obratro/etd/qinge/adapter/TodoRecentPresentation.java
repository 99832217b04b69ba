package com.obratro.etd.qinge.adapter;

import android.view.View;

import com.obratro.etd.qinge.Theme;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.EtdUtil;

import java.util.ArrayList;
import java.util.List;

import static com.obratro.etd.qinge.logic.ConstantsLogic.PRIORITY_HIGH;
import static com.obratro.etd.qinge.logic.ConstantsLogic.PRIORITY_TOP;

public class TodoRecentPresentation {

    static final String MENU_TOP_PRIORITY = "第一优先";
    static final String MENU_HIGH_PRIORITY = "第二优先";
    static final String MENU_NORM_PRIORITY = "降低优先";
    static final String MENU_DELETE = "删除";
    static final String MENU_DELAY = "推迟";
    String icon;
    /**
     * Stays "tbm_check" when the priority is neither top nor high, but the flag is then made
     * INVISIBLE.
     */
    String flag = "tbm_check";
    int iconColorRes;
    int flagVisible;
    boolean isDone;
    boolean isToday;
    boolean isFuture;
    boolean isDelete;
    String[] contextMenu;
    String today;
    Todo todo;

    public TodoRecentPresentation(Todo todo, String today) {

        this.todo = todo;
        this.today = today;
        this.isDelete = todo.getDeleted() != 0;
        this.isDone = todo.getDone() == 1;
        this.isFuture = todo.getToday().compareTo(today) > 0;
        this.isToday = today.equals(todo.getToday());

        // Priority of states is deleted, then done, then future, then plain open square.
        icon = isDelete ? "tbm_backdelete" : (isDone ? "tbm_squarecheck" : (isFuture ? "tbm_top" : "tbm_square"));
        iconColorRes = isDelete ? Theme.colorRes_light31 : (isDone ? Theme.colorRes_light31 : EtdUtil.getPriorityColorRes(todo.getPriority()));

        if (todo.getPriority() == PRIORITY_TOP) {
            flag = "tbm_warnfill";
            flagVisible = View.VISIBLE;
        } else if (todo.getPriority() == PRIORITY_HIGH) {
            flag = "tbm_warn";
            flagVisible = View.VISIBLE;
        } else {
            flagVisible = View.INVISIBLE;
        }

        List<String> menu = new ArrayList<>(4);
        switch (todo.getPriority()) {
            case PRIORITY_HIGH:
                menu.add(TodoRecentPresentation.MENU_TOP_PRIORITY);
                menu.add(TodoRecentPresentation.MENU_NORM_PRIORITY);
                break;
            case PRIORITY_TOP:
                menu.add(TodoRecentPresentation.MENU_HIGH_PRIORITY);
                menu.add(TodoRecentPresentation.MENU_NORM_PRIORITY);
                break;
            default:
                menu.add(TodoRecentPresentation.MENU_TOP_PRIORITY);
                menu.add(TodoRecentPresentation.MENU_HIGH_PRIORITY);
                break;
        }
        menu.add(TodoRecentPresentation.MENU_DELETE);
        if (!isFuture) {
            menu.add(TodoRecentPresentation.MENU_DELAY);
        }
        contextMenu = menu.toArray(new String[menu.size()]);
    }
}
