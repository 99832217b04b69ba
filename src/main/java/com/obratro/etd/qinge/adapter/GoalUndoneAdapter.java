/*
 * Lists the undone goals from TargetService and renders each one with its total, days remaining, a
 * description and a pacing hint. reload refills the list and snapshots today's date string, which
 * every bind then uses, so an open list keeps that date until it is reloaded. Tapping a live goal
 * opens GoalGlanceActivity for a result, tapping a deleted one offers to restore it, and a long
 * press sends the chosen entry to TargetService.arrange as a date.
 */
package com.obratro.etd.qinge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.Theme;
import com.obratro.etd.qinge.activity.GoalGlanceActivity;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.TargetService;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.utils.DateUtil;
import com.obratro.etd.qinge.utils.EtdUtil;
import com.obratro.etd.qinge.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_GOAL;
import static com.obratro.etd.qinge.Constants.EXTRA_MODEL;
import static com.obratro.etd.qinge.Constants.EXTRA_POSITION;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_DAILY;

public class GoalUndoneAdapter extends RecyclerView.Adapter<GoalUndoneAdapter.GoalViewHolder>{

    /**
     * Today's date string captured by reload; onBind compares it lexicographically with the goal's
     * start date.
     */
    String todayStr;
    private List<Target> mValues;
    private Airloy airloy;

    public GoalUndoneAdapter(Airloy airloy){
        this.airloy=airloy;
        mValues = new ArrayList<Target>();
        reload();
    }

    public void reload(){
        mValues.clear();
        todayStr = DateUtil.getTodayStr();
        mValues.addAll(TargetService.queryUndone(airloy));
        notifyDataSetChanged();
    }

    @Override
    public GoalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goal, parent, false);
        return new GoalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoalViewHolder holder, int position) {
        holder.onBind(mValues.get(position), todayStr);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void addTarget(Target model){
        // Appends without re-querying, so the new goal stays at the end until the next reload.
        mValues.add(model);
        notifyDataSetChanged();
    }

    public void updateTarget(Target model, int position){
        // Replaces the row in place: inserting at position pushes the old item to position+1,
        // which is then removed. For example, [a,b,c] with x at 1 becomes [a,x,b,c], then [a,x,c].
        mValues.add(position, model);
        mValues.remove(position+1);
        notifyDataSetChanged();
    }
    public class GoalViewHolder extends RecyclerView.ViewHolder{

        TextView progressText;
        TextView dayLeftText;
        TextView titleText;
        TextView summaryText;
        TextView descriptionText;
        Target target;

        public GoalViewHolder(View itemView) {
            super(itemView);
            progressText = (TextView) itemView.findViewById(R.id.progress);
            titleText = (TextView) itemView.findViewById(R.id.title);
            descriptionText = (TextView) itemView.findViewById(R.id.description);
            dayLeftText = (TextView) itemView.findViewById(R.id.days_left);
            summaryText = (TextView) itemView.findViewById(R.id.summary);
        }

        public void onBind(final Target model, final String todayStr) {
            this.target = model;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // target is read at click time, so it holds the model from this holder's
                    // latest bind.
                    if(target.getDeleted()==0) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, GoalGlanceActivity.class);
                        intent.putExtra(EXTRA_MODEL, target);
                        // The holder's current layout position travels with the model so that the
                        // result can be matched to this row.
                        intent.putExtra(EXTRA_POSITION, getLayoutPosition());
                        ((Activity)context).startActivityForResult(intent, BUSINESS_TYPE_GOAL);
                    } else {
                        new MaterialDialog.Builder(v.getContext())
                                .title(target.getTitle())
                                .items(R.array.goal_undelete)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        // After the service restores the goal, the same object is
                                        // written back at this row, and the full refresh rebinds
                                        // it without the strike-through.
                                        TargetService.undoDelete(target, airloy);
                                        updateTarget(target, getLayoutPosition());
                                    }
                                })
                                .show();
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MaterialDialog.Builder(v.getContext())
                            .title(target.getTitle())
                            .items(R.array.goal_arrange)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // Index 1 maps to tomorrow, 2 to two days after today, and any
                                    // other index, including 0, keeps today.
                                    String dateStr = DateUtil.getTodayStr();
                                    switch (which){
                                        case 1:
                                            dateStr = DateUtil.getTomorrowStr();
                                            break;
                                        case 2:
                                            dateStr = DateUtil.getAfterTodayStr(2);
                                            break;
                                    }
                                    TargetService.arrange(target, dateStr, airloy);
                                }
                            })
                            .show();
                    // Returning true consumes the long press.
                    return true;
                }
            });
            progressText.setText("「+"+model.getTotal()+"」");
            int colorRes = EtdUtil.getPriorityColorRes(model.getPriority());
            titleText.setText(model.getTitle());
            // Deleted goals are struck through. Otherwise the flag is cleared, because a recycled
            // holder may still carry it from an earlier bind.
            if(model.getDeleted()!=0){
                titleText.setPaintFlags(titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                progressText.setPaintFlags(titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                titleText.setPaintFlags(titleText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                progressText.setPaintFlags(titleText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            progressText.setTextColor(itemView.getResources().getColor(colorRes));

            int daysLeft;
            // The dates are compared as strings, so they need a sortable format. Before the start
            // date, the count is the day difference between today and the start. Otherwise it is
            // the difference between the end and today plus one, so a goal ending today shows 1.
            if(todayStr.compareTo(model.getDateStart())<0){
                daysLeft = DateUtil.diffDays(todayStr, model.getDateStart());
                dayLeftText.setTextColor(itemView.getResources().getColor(Theme.colorRes_light31));
            }else {
                daysLeft = DateUtil.diffDays(model.getDateEnd(), todayStr)+1;
                dayLeftText.setTextColor(itemView.getResources().getColor(Theme.colorRes_dark1));
            }
            dayLeftText.setText(String.valueOf(daysLeft)+"天");
            String unitText = itemView.getResources().getString(EtdUtil.getUnitTextRes(model.getUnit()));
            // An empty description falls back to the frequency text, the times count and the unit
            // text.
            if(StringUtil.isEmpty(model.getDescription())){
                String frequencyText = itemView.getResources().getString(EtdUtil.getFrequencyTextRes(model.getFrequency()));
                descriptionText.setText(frequencyText+" "+model.getTimes()+unitText);
            }else {
                descriptionText.setText(model.getDescription());
            }
            String summary;
            int lefts, roundDaysLeft;
            // A negative day count is treated as not started. Daily goals just repeat the per-day
            // target, and other frequencies pace what is left of the current round.
            if(daysLeft<0){
                summary = "不着急，目标未开始";
            }else if(model.getFrequency().equals(FREQUENCY_DAILY)){
                summary = "每天 "+ model.getTimes() + " "+unitText;
            } else {
                lefts = model.getTimes() - model.getRoundProgress();
                roundDaysLeft = DateUtil.diffDays(model.getRoundDateEnd(), todayStr)+1;
                // When lefts is below 1 the round's target is met. When one round day remains, all
                // of lefts is asked for that day.
                if(lefts<1)
                    summary = "太棒啦！";
                else if(roundDaysLeft ==1)
                    summary = "每天 "+ lefts + " "+unitText;
                else {
                    // With more than one unit per day left, the hint is a per-day rate; otherwise
                    // it is days per unit. For example, 10 left over 4 days gives 2.5 per day,
                    // while 2 left over 6 days gives 0.33, so it flips to 6/2 = 3 days for 1 unit.
                    float rate = lefts*1.0f/roundDaysLeft;
                    if(rate>1){
                        summary = "每天 "+ StringUtil.formatFloat(rate)+" "+unitText;
                    } else {
                        rate = roundDaysLeft*1.0f/lefts;
                        summary = StringUtil.formatFloat(rate)+" 天 "+ 1 + " "+unitText;
                    }
                }
            }
            summaryText.setText(summary);
        }
    }
}
