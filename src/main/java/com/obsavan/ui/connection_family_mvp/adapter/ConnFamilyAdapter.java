/*
 * Shows the current user's connected family members in a RecyclerView and picks each row's layout
 * from the item's status: a full card for statuses 0 and 2, and two smaller layouts for 1 and 3.
 * Every click listener keeps the position it was bound with and reads both items and the parallel
 * expandStates list at that index. getItemCount grows expandStates, and removeItem shrinks both
 * lists together and rebinds every row. Deleting a row asks for confirmation and then hands the
 * item's id and position to the hosting ConnectionFamilyActivityMvp, which must also be the
 * adapter's Context. Card rows also hold a nested quota list and open other screens through
 * Navigator with Bundles.
 */
package com.obsavan.ui.connection_family_mvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.connection_family_mvp.entity.BooleanInfo;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.connection_family_mvp.view.ConnectionFamilyActivityMvp;
import com.obsavan.ui.healthbutler.helper.HealthButlerPopup;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding reads expandStates at the row's position, so an entry must exist there first;
 * getItemCount adds the missing entries before RecyclerView binds any row.
 */
public class ConnFamilyAdapter extends BaseListAdapter<ConnFamilyListData> {

    /**
     * This is the constructor's Context after a cast. It receives updateSelected when a deletion
     * is confirmed and is the Context for the nested quota lists.
     */
    ConnectionFamilyActivityMvp mvpView;
    /**
     * A new dialog is built on every click of a card's delete area, and its confirm listener
     * dismisses it through this field. The two fields below do the same for the smaller row
     * layouts.
     */
    private ToastDialogV2 cardDeleteDialog;
    private ToastDialogV2 noItemDeleteDialog;
    private ToastDialogV2 yesItemDeleteDialog;
    /**
     * Built each time the booking area is tapped while the stored user info has no idCard.
     */
    private ToastDialogV2 finishInfoDialog;

    /**
     * Indexed like items. In the binding code, a true entry hides the butler layout and shows
     * glqr_btn_zk, while false shows the layout and glqr_btn_sq. Each expand click flips the
     * stored value.
     */
    ArrayList<BooleanInfo> expandStates; // true 为拉下展开，false为收起，分别对应两种图片。

    /**
     * One popup is created per adapter and shared by every row. Both the butler area and the call
     * area of a card open it.
     */
    private HealthButlerPopup butlerHelper ;

    public ConnFamilyAdapter(Context context, List<ConnFamilyListData> datas, boolean hasMore) {
        super(context, datas, hasMore);
        // Throws ClassCastException unless the adapter is created with that activity as its
        // Context.
        mvpView = (ConnectionFamilyActivityMvp) context;
        expandStates = new ArrayList<>();
        butlerHelper = new HealthButlerPopup(context) ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 257 builds the load-more footer row. The other types match the values returned by
        // getItemViewType.
        if (viewType == 257) {
            // Inflating with a null parent drops the layout's own root params. The explicit
            // RecyclerView params make each row fill the list's width and wrap its height.
            View footerView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new LoadMoreViewHolder(footerView);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conn_fam_cardview_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new CardViewHolder(view);
        } else if (viewType == 1) {
            View noEndView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conn_fami_endnoitem, null);
            noEndView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new NoEndViewHolder(noEndView);
        } else if (viewType == 3) {
            View yesEndView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conn_fami_endyesitem, null);
            yesEndView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new YesEndViewHolder(yesEndView);
        } else if (viewType == 0) {
            View cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.conn_fam_cardview_item, null);
            cardview.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new CardViewHolder(cardview);
        }
        // Any type not listed here leaves viewHolder null.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            if (holder instanceof CardViewHolder) {
                final CardViewHolder cardViewHolder = (CardViewHolder) holder;
                // A new nested adapter and layout manager are attached on every bind, so a
                // recycled card never keeps the previous item's quotas.
                getQuotaList(position, (CardViewHolder) holder);
                ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(items.get(position).getHeadImgUrl()), cardViewHolder.headerImage, items.get(position).getGender());
                cardViewHolder.nameText.setText(items.get(position).getRemarkName());
                cardViewHolder.ageText.setText(items.get(position).getAge() + "岁");
                // Both a null value and the literal text "null" count as no illness. The line is
                // then hidden, so a recycled card does not keep the old text.
                if (items.get(position).getIllness() != null && !items.get(position).getIllness().equals("null")) {
                    cardViewHolder.diseaseText.setVisibility(View.VISIBLE);
                    cardViewHolder.diseaseText.setText("已患疾病: " + items.get(position).getIllness());
                } else {
                    cardViewHolder.diseaseText.setVisibility(View.GONE);
                }

                // Restores the expand state and wires every click area of the card for this
                // position.
                bindCardActions(cardViewHolder,position);
            }

            // The smaller layout shows only the avatar and name, plus an expand toggle and a
            // delete area.
            if (holder instanceof NoEndViewHolder) {
                ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(items.get(position).getHeadImgUrl()), ((NoEndViewHolder) holder).headerImage, items.get(position).getGender());
                ((NoEndViewHolder) holder).nameText.setText(items.get(position).getRemarkName());
                ((NoEndViewHolder) holder).expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry at the bind-time position decides the branch. True shows the
                        // butler area and stores false; the next click hides it again and stores
                        // true.
                        if (expandStates.get(position).isexpand()) {
                            ((NoEndViewHolder) holder).butlerLayout.setVisibility(View.VISIBLE);
                            ((NoEndViewHolder) holder).expandButton.setImageResource(R.mipmap.glqr_btn_sq);
                            expandStates.get(position).setIsexpand(false);
                        } else {
                            ((NoEndViewHolder) holder).butlerLayout.setVisibility(View.GONE);
                            ((NoEndViewHolder) holder).expandButton.setImageResource(R.mipmap.glqr_btn_zk);
                            expandStates.get(position).setIsexpand(true);
                        }
                    }
                });
                ((NoEndViewHolder) holder).deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirm button passes the item's id and bind-time position to
                        // updateSelected and then closes the dialog. The cancel button gets no
                        // listener here.
                        noItemDeleteDialog = new ToastDialogV2.Builder()
                                .setContext(context)
                                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                                .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                                .setTitle("提示")
                                .setMessage("您确定删除该亲人吗？")
                                .setMainBtnText("确认")
                                .setSecondaryBtnText("取消")
                                .setMainClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mvpView.updateSelected(items.get(position).getId(), position);
                                        noItemDeleteDialog.dismiss();
                                    }
                                }).create();

                        if (!noItemDeleteDialog.isShowing()) {
                            noItemDeleteDialog.show();
                        }
                    }
                });
            }

            // Works the same way as the branch above but has its own dialog field, so the two row
            // kinds never share a dialog.
            if (holder instanceof YesEndViewHolder) {
                ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(items.get(position).getHeadImgUrl()), ((YesEndViewHolder) holder).headerImage, items.get(position).getGender());
                ((YesEndViewHolder) holder).nameText.setText(items.get(position).getRemarkName());
                ((YesEndViewHolder) holder).expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (expandStates.get(position).isexpand()) {
                            ((YesEndViewHolder) holder).butlerLayout.setVisibility(View.VISIBLE);
                            ((YesEndViewHolder) holder).expandButton.setImageResource(R.mipmap.glqr_btn_sq);
                            expandStates.get(position).setIsexpand(false);
                        } else {
                            ((YesEndViewHolder) holder).butlerLayout.setVisibility(View.GONE);
                            ((YesEndViewHolder) holder).expandButton.setImageResource(R.mipmap.glqr_btn_zk);
                            expandStates.get(position).setIsexpand(true);
                        }
                    }
                });
                ((YesEndViewHolder) holder).deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        yesItemDeleteDialog = new ToastDialogV2.Builder()
                                .setContext(context)
                                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                                .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                                .setTitle("提示")
                                .setMessage("您确定删除该亲人吗？")
                                .setMainBtnText("确认")
                                .setSecondaryBtnText("取消")
                                .setMainClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mvpView.updateSelected(items.get(position).getId(), position);
                                        yesItemDeleteDialog.dismiss();
                                    }
                                }).create();

                        if (!yesItemDeleteDialog.isShowing()) {
                            yesItemDeleteDialog.show();
                        }
                    }
                });


            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only statuses 1, 2 and 3 keep their own value. Status 0 and any other status map to 0,
        // so, for example, status 5 is drawn as a card with myButlerLayout.
        return (items.get(position).getStatus() == 2 ? 2 : (items.get(position).getStatus() == 1 ? 1 : (items.get(position).getStatus() == 3 ? 3 : (items.get(position).getStatus() == 0 ? 0 : 0))));
    }


    /**
     * Called by RecyclerView whenever it needs the size. Each call appends one collapsed (true)
     * entry per item not yet covered by expandStates, so the expand clicks, which index it by
     * adapter position, always find an entry at every position below items.size().
     */
    @Override
    public int getItemCount() {
        // The loop starts at the current size, so entries already flipped by clicks are kept and
        // only positions past the end are added.
        for (int i = expandStates.size(); i < items.size(); i++) {
            BooleanInfo expandstate = new BooleanInfo();
            expandstate.setIsexpand(true);
            expandStates.add(expandstate);
        }
        return items.size();
    }


    /**
     * Because holders are recycled, this first applies the stored expand state to the reused views
     * and then replaces every listener with ones bound to this position.
     */
    private void bindCardActions(final CardViewHolder holder, final int position){
        // True means the butler area is collapsed for this row.
        boolean collapsed = expandStates.get(position).isexpand();
        // Status 0 uses myButlerLayout and every other status uses familyButlerLayout. Only the
        // chosen one is shown or hidden, and the other is left as it is.
        if (items.get(position).getStatus() == 0) {
            holder.myButlerLayout.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        } else {
            holder.familyButlerLayout.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        }
        // The icon follows the same stored state: glqr_btn_zk when collapsed and glqr_btn_sq when
        // open.
        holder.expandButton.setImageResource(collapsed ? R.mipmap.glqr_btn_zk : R.mipmap.glqr_btn_sq);
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the entry is true and the status is 2. A click makes familyButlerLayout
                // visible, sets glqr_btn_sq and stores false. A second click hides it, sets
                // glqr_btn_zk and stores true.
                if (expandStates.get(position).isexpand()) {
                    if (items.get(position).getStatus() == 0) {
                        holder.myButlerLayout.setVisibility(View.VISIBLE);
                    } else{
                        holder.familyButlerLayout.setVisibility(View.VISIBLE);
                    }
                    holder.expandButton.setImageResource(R.mipmap.glqr_btn_sq);
                    expandStates.get(position).setIsexpand(false);
                } else {
                    if (items.get(position).getStatus() == 0) {
                        holder.myButlerLayout.setVisibility(View.GONE);
                    } else {
                        holder.familyButlerLayout.setVisibility(View.GONE);
                    }
                    holder.expandButton.setImageResource(R.mipmap.glqr_btn_zk);
                    expandStates.get(position).setIsexpand(true);
                }
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This confirmation matches the one on the smaller layouts. Only a confirm click
                // reaches updateSelected, which gets the item id and the position captured at bind
                // time.
                cardDeleteDialog = new ToastDialogV2.Builder()
                        .setContext(context)
                        .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                        .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                        .setTitle("提示")
                        .setMessage("您确定删除该亲人吗？")
                        .setMainBtnText("确认")
                        .setSecondaryBtnText("取消")
                        .setMainClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mvpView.updateSelected(items.get(position).getId(), position);
                                cardDeleteDialog.dismiss();
                            }
                        }).create();

                if (!cardDeleteDialog.isShowing()) {
                    cardDeleteDialog.show();
                }
            }
        });

        holder.appLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Booking requires the stored user to have an idCard. If it is empty, a dialog
                // offers to open the info screen instead of the booking screen.
                if (TextUtils.isEmpty(SPUtils.getUserInfo(context).idCard)) {
                    finishInfoDialog = new ToastDialogV2.Builder()
                            .setContext(context)
                            .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                            .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                            .setTitle(context.getString(R.string.tv_finish_id_info))
                            .setMessage(context.getString(R.string.tv_just_go_to_finish_your_info))
                            .setSecondaryBtnText(context.getString(R.string.tv_wait_for_a_mint))
                            .setMainBtnText(context.getString(R.string.tv_go_to_finish))
                            .setSecondaryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The secondary button only closes the dialog and stays on
                                    // this list.
                                    finishInfoDialog.dismiss();

                                }
                            })
                            .setMainClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is closed before navigating, so it does not
                                    // remain over this screen.
                                    finishInfoDialog.dismiss();
                                    Navigator.openFinishInfo(context);
                                }
                            })
                            .create();
                    if (!finishInfoDialog.isShowing())
                        finishInfoDialog.show();

                }else {
                    // Type 0 and the item's assId are the extras the booking screen receives.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putSerializable("INTENT_APP_PERSON", items.get(position).getAssId());
                    Navigator.toAppointmentService(context, bundle);
                }
            }
        });

        holder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The base-info screen gets the member's real name, assId and gender.
                Bundle bundle = new Bundle();
                bundle.putSerializable("base_name", items.get(position).getRealName());
                bundle.putSerializable("base_id", items.get(position).getAssId());
                bundle.putSerializable("base_sex", items.get(position).getGender());
                Navigator.openBaseInfo(context, bundle);

            }
        });

        holder.bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The body-data page gets the member's name, assId and a fixed H5 page path
                // resolved through ApiConstants.getH5Url.
                Bundle bundle = new Bundle();
                bundle.putSerializable("base_name", items.get(position).getRealName());
                bundle.putSerializable("base_id", items.get(position).getAssId());
                bundle.putSerializable("web_url", ApiConstants.getH5Url("medcare/view/client/healthEnter/showData.html"));
                Navigator.openWebPage(context, bundle);
            }
        });

        holder.caseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The health record opens for the member's assId with current item 1.
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_userid", items.get(position).getAssId());
                bundle.putSerializable("INTENT_CURRENT_ITEM", 1);
                Navigator.openHealthRecord(context, bundle);
            }
        });

        holder.myButlerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to myButlerLayout. The call-phone handler below uses the
                // same anchor.
                butlerHelper.showPopup(holder.myButlerLayout) ;
            }
        });
        holder.callPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                butlerHelper.showPopup(holder.myButlerLayout) ;
            }
        });
    }

    /**
     * Listeners keep the position they were bound with. Calling notifyDataSetChanged rebinds every
     * row, so each row's position is updated after a removal. A position outside items makes
     * List.remove throw.
     */
    public void removeItem(int position) {
        if (items != null) {
            items.remove(position);
            // Removing the same index from expandStates keeps later rows paired with their own
            // expand state. The size check skips this when no entry has been made for that
            // position yet.
            if (position < expandStates.size()) {
                expandStates.remove(position);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up every card view once per holder, so binding only sets values and listeners.
     * myButlerLayout and familyButlerLayout are separate areas chosen by status.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout appLayout;
        private LinearLayout baseLayout;
        private LinearLayout bodyLayout;
        private LinearLayout caseLayout;
        private RelativeLayout callPhoneLayout;

        private ImageView expandButton;
        RecyclerView quotaRecycler;
        private TextView diseaseText;
        private TextView nameText;
        private TextView ageText;
        private RelativeLayout deleteLayout;
        private CircleImageView headerImage;
        private RelativeLayout myButlerLayout;
        private RelativeLayout familyButlerLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            callPhoneLayout = (RelativeLayout) itemView.findViewById(R.id.rl_call_phone);
            headerImage = (CircleImageView) itemView.findViewById(R.id.ci_faimly_header);
            appLayout = (LinearLayout) itemView.findViewById(R.id.line_app);
            baseLayout = (LinearLayout) itemView.findViewById(R.id.line_base);
            bodyLayout = (LinearLayout) itemView.findViewById(R.id.line_body);
            quotaRecycler = (RecyclerView) itemView.findViewById(R.id.conn_fam_RecycleView);
            caseLayout = (LinearLayout) itemView.findViewById(R.id.line_case);
            expandButton = (ImageView) itemView.findViewById(R.id.img_expance);
            diseaseText = (TextView) itemView.findViewById(R.id.tv_disease);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rela_delete_family);
            myButlerLayout = (RelativeLayout) itemView.findViewById(R.id.rela_conn_my_butler);
            familyButlerLayout = (RelativeLayout) itemView.findViewById(R.id.rela_conn_fam_butler);
        }
    }

    /**
     * Passes the item's quota list and hasMore false to FamilyListAdapter. A default
     * LinearLayoutManager stacks the entries vertically inside the card.
     */
    private void getQuotaList(int position, CardViewHolder holder) {
        FamilyListAdapter familyListAdapter = new FamilyListAdapter(mvpView, items.get(position).getQuotaDataList(), false);
        holder.quotaRecycler.setLayoutManager(new LinearLayoutManager(mvpView));
        holder.quotaRecycler.setAdapter(familyListAdapter);
    }


    /**
     * Holds the subset of card view ids used by status-1 rows. butlerLayout points at the same id
     * as a card's familyButlerLayout.
     */
    class NoEndViewHolder extends RecyclerView.ViewHolder {
        private ImageView expandButton;
        private RelativeLayout deleteLayout;
        private RelativeLayout butlerLayout;
        private CircleImageView headerImage;
        private TextView nameText;

        public NoEndViewHolder(View itemView) {
            super(itemView);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rela_delete_family);
            butlerLayout = (RelativeLayout) itemView.findViewById(R.id.rela_conn_fam_butler);
            expandButton = (ImageView) itemView.findViewById(R.id.img_expance);
            headerImage = (CircleImageView) itemView.findViewById(R.id.ci_faimly_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Has the same fields and ids as NoEndViewHolder, used for status-3 rows with the
     * conn_fami_endyesitem layout.
     */
    class YesEndViewHolder extends RecyclerView.ViewHolder {
        private ImageView expandButton;
        private RelativeLayout deleteLayout;
        private RelativeLayout butlerLayout;
        private CircleImageView headerImage;
        private TextView nameText;

        public YesEndViewHolder(View itemView) {
            super(itemView);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rela_delete_family);
            butlerLayout = (RelativeLayout) itemView.findViewById(R.id.rela_conn_fam_butler);
            expandButton = (ImageView) itemView.findViewById(R.id.img_expance);
            headerImage = (CircleImageView) itemView.findViewById(R.id.ci_faimly_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
