package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;
import com.rentaria.util.date.DateUtils;
import com.velnezo.im.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Lists recent team conversations. Each row shows the team name and icon, the last message, a
 * relative time and an unread badge.
 */
public class RecentMsgAdapter extends BaseListAdapter<RecentContact> {
    public RecentMsgAdapter(Context context, List<RecentContact> items, boolean hasLoadMore) {
        super(context, items, hasLoadMore);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so full-width, wrap-content params are set here. Otherwise
        // the XML root's params would be dropped.
        View view= LayoutInflater.from(context).inflate(R.layout.app_service_msg_item,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder==null||!(holder instanceof RecentViewHolder)){
            return;
        }
        final RecentContact recent=items.get(position);
        // A null entry binds nothing and leaves the row as it was last bound.
        if(recent==null){
            return;
        }
        ((RecentViewHolder) holder).timeView.setText(DateUtils.timeAgoV2(recent.getTime()));
        ((RecentViewHolder) holder).msgView.setText(recent.getContent());
        // The badge is hidden at zero so a recycled row does not keep another contact's count.
        if(recent.getUnreadCount()>0){
            ((RecentViewHolder) holder).unreadView.setVisibility(View.VISIBLE);
            ((RecentViewHolder) holder).unreadView.setText(recent.getUnreadCount()+"");
        }else{
            ((RecentViewHolder) holder).unreadView.setVisibility(View.GONE);
        }
        // The contact id is looked up as a team id. If the team is not cached, the title and
        // avatar are left untouched.
        Team teamBean = TeamDataCache.getInstance().getTeamById(recent.getContactId());
        if(teamBean!=null){
            ((RecentViewHolder) holder).titleView.setText(teamBean.getName());
            ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(teamBean.getIcon()),((RecentViewHolder) holder).avatarView,R.mipmap.tx_qun_moren);
        }
        ((RecentViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the unread count before opening the session, so the badge reads zero on
                // the next bind.
                NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), recent.getSessionType());
                NimUIKit.startTeamSession(context, recent.getContactId());
            }
        });
    }

    class RecentViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView avatarView;
        private TextView unreadView;
        private TextView titleView;
        private TextView msgView;
        private TextView timeView;
        private RelativeLayout itemLayout;

        public RecentViewHolder(View itemView) {
            super(itemView);
            avatarView=(CircleImageView)itemView.findViewById(R.id.iv_header);
            unreadView=(TextView)itemView.findViewById(R.id.tv_unread);
            titleView=(TextView)itemView.findViewById(R.id.tv_name);
            msgView=(TextView)itemView.findViewById(R.id.tv_msg);
            timeView=(TextView)itemView.findViewById(R.id.tv_time);
            itemLayout=(RelativeLayout)itemView.findViewById(R.id.rl_item);
        }
    }
}
