/*
 * Holds a growing list of feedback records and binds each one to a row with its content, a
 * relative time and an optional reply. Records are only ever appended, never removed, and each
 * append redraws the whole list through notifyDataSetChanged.
 */
package com.obratro.etd.qinge.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.domain.FeedbackVo;
import com.obratro.etd.qinge.utils.PrettyTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's feedback: content, how long ago, and the reply when there is one.
 */
public class FeedbackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FeedbackVo> mValues = new ArrayList<>();

    public void add(FeedbackVo feedback) {
        mValues.add(feedback);
        notifyDataSetChanged();
    }

    public void addAll(List<FeedbackVo> feedbacks) {
        // The elements are copied into the adapter's own list, so later changes to the passed list
        // are not seen; a null list throws.
        mValues.addAll(feedbacks);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
        // The empty body makes a concrete subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView contentText = (TextView) holder.itemView.findViewById(R.id.text_description);
        TextView timeText = (TextView) holder.itemView.findViewById(R.id.text_time);
        TextView replyText = (TextView) holder.itemView.findViewById(R.id.text_reply);

        FeedbackVo feedback = mValues.get(position);
        contentText.setText(feedback.getContent());
        // A missing create time shows an empty string rather than being passed to formatBefore.
        timeText.setText(feedback.getCreateTime() == null ? "" : PrettyTimeUtil.formatBefore(feedback.getCreateTime()));
        // the reply row shows only once the feedback is answered
        if (TextUtils.isEmpty(feedback.getReply())) {
            replyText.setVisibility(View.GONE);
        } else {
            replyText.setText("回复：" + feedback.getReply());
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the record it showed before.
            replyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
