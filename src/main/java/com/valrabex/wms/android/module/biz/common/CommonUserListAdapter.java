/*
 * Lists users as numbered rows with an optional user code and nickname, and colours the row whose
 * userId matches the current user, ignoring case. setUserList and setCurrentUser only store
 * references and call no notify method. Each bind stores the User as the row's tag. The click
 * listener, added once per holder, reads that tag and posts it on the default EventBus, so a
 * selection leaves this adapter as an event rather than a callback.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SelectUserEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.user.User;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用用户列表项适配器
 */
public class CommonUserListAdapter extends RecyclerView.Adapter<CommonUserListAdapter.ViewHolder> {

    private Context      context;
    /**
     * 用户列表
     */
    private List<User> userList;
    /**
     * 当前用户(如果与用户列表匹配，则高亮显示)
     */
    private User currentUser;

    public CommonUserListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = null;
        if (userList != null) {
            user = userList.get(position);
        }
        if (user != null) {
            String      userCode = user.getUserCode();
            String      userName = user.getUserNick();
            String      userId   = user.getUserId();
            //序号
            holder.mTvNo.setVisibility(View.VISIBLE);
            // Numbering is 1-based from the adapter position: position 0 shows "1." and position 9
            // shows "10.".
            holder.mTvNo.setText(
                    String.format(Locale.getDefault(), "%d.", position + 1));
            //用户工号
            if (StringUtils.isNotEmpty(userCode)) {
                holder.mTvUserCode.setVisibility(View.VISIBLE);
                // A code such as A01 is shown as "A01：", with a full-width colon before the
                // nickname.
                holder.mTvUserCode.setText(
                        String.format(Locale.getDefault(), "%s：", userCode));
            } else {
                // Both branches set visibility, so a recycled row that showed a code hides it when
                // the new user has none; GONE also frees the space.
                holder.mTvUserCode.setVisibility(View.GONE);
            }
            //昵称
            if (StringUtils.isNotEmpty(userName)) {
                holder.mTvUserName.setVisibility(View.VISIBLE);
                holder.mTvUserName.setText(userName);
            } else {
                holder.mTvUserName.setVisibility(View.GONE);
            }

            // Highlighting needs a current user with a non-empty id. equalsIgnoreCase then matches
            // "u01" to "U01", and returns false when this row's userId is null.
            boolean highlight = false;
            if (currentUser != null && StringUtils.isNotEmpty(currentUser.getUserId())) {
                if (currentUser.getUserId().equalsIgnoreCase(userId)) {
                    highlight = true;
                }
            }
            // Each of the three views gets one of the same two colour resources, picked by
            // highlight. Every bind sets it, so a recycled row loses an old highlight.
            holder.mTvNo.setTextColor(highlight ? context.getResources()
                                                         .getColor(2131099719) :
                    context.getResources().getColor(2131099695));
            holder.mTvUserCode.setTextColor(highlight ? context.getResources()
                                                                .getColor(2131099719) :
                    context.getResources().getColor(2131099695));
            holder.mTvUserName.setTextColor(highlight ? context.getResources()
                                                                .getColor(2131099719) :
                    context.getResources().getColor(2131099695));
            // The tag is refreshed on each bind with a non-null user, so the click listener
            // reports the user this row now shows.
            holder.itemView.setTag(user);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context)
                                      .inflate(2131493010, parent, false);
        ViewHolder holder = new ViewHolder(rootView);
        // The listener is attached once per holder and reads the tag at click time. A recycled row
        // therefore reports the user it currently shows, wrapped in SelectUserEvent.
        holder.itemView.setOnClickListener(v -> {
            // A fresh row whose element was null has no tag, so the event then carries null.
            User user = (User) v.getTag();
            EventBus.getDefault()
                    .post(new SelectUserEvent(user));
        });
        return holder;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    @Override
    public int getItemCount() {
        return userList != null ? userList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_user_code)
        TextView mTvUserCode;
        @BindView(R.id.tv_user_name)
        TextView mTvUserName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
