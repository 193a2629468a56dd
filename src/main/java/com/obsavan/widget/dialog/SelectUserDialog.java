/*
 * Shows a centred dialog that lists associated users in a grid so that one can be picked. The
 * Builder holds the context, title, column count, user list and pick listener. create inflates the
 * layout and attaches UserAdapter, which reads the builder's fields when it binds items. When
 * fewer than four users are set, a placeholder entry is appended and shown as an add-family button
 * that opens another screen. Picking either kind of item closes the dialog through closeDialog.
 */
package com.obsavan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.connection_family_mvp.entity.AssociatedUser;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择用户的dialog
 */

public class SelectUserDialog extends Dialog {

    /**
     * setCancelable is not called here, so the dialog keeps Dialog's default cancelable state.
     */
    public SelectUserDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * There is no constructor that takes a context, so setContext must be called before create.
     * Set the list and the pick listener before the dialog is shown, because the adapter reads
     * those fields while binding.
     */
    public static class Builder {
        private Context context;
        private String title;
        private SelectUserDialog dialog;
        private LayoutInflater inflater;
        private List<AssociatedUser> familys;
        /**
         * Passed to GridLayoutManager as the number of columns; the default is 2.
         */
        private int lineCount = 2;
        private OnItemClick auClickableListener;

        public Dialog create() {
            dialog = new SelectUserDialog(context, R.style.DialogWhite);
            // Kept in a field because the adapter's onCreateViewHolder inflates its items with it.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.select_user_dialog_view, null);
            dialog.setContentView(layout);
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
            RecyclerView rcv_content = (RecyclerView) layout.findViewById(R.id.rcv_content);
            tv_title.setText(title);
            GridLayoutManager manager = new GridLayoutManager(context, lineCount);
            rcv_content.setLayoutManager(manager);
            rcv_content.setAdapter(new UserAdapter());
            return dialog;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLineCount(int lineCount) {
            this.lineCount = lineCount;
            return this;
        }

        public Builder setFamilys(List<AssociatedUser> familys) {
            // Copies the list so that the appended placeholder never changes the caller's list.
            // Three users give four items with the add button last, zero users give only the add
            // button, four or more give no add button, and null gives an empty grid.
            this.familys = familys == null ? null : new ArrayList<AssociatedUser>(familys);
            //家属少于4个时追加一个添加家属的按钮项
            if (familys != null && familys.size() < 4) {
                AssociatedUser addFamily = new AssociatedUser();
                this.familys.add(addFamily);
            }

            return this;
        }

        public Builder setAuClickableListener(OnItemClick auClickableListener) {
            this.auClickableListener = auClickableListener;
            return this;
        }

        public void closeDialog() {
            if (dialog != null)
                dialog.dismiss();
        }

        class UserAdapter extends RecyclerView.Adapter {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.select_user_dialog_view_item, null);
                return new ItemHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Holders are recycled, so both branches set or clear the v_occlusion background.
                // Any entry with an empty remarkName, whether a real user or not, is drawn as the
                // add button.
                final AssociatedUser au = familys.get(position);
                if (TextUtils.isEmpty(au.remarkName)) {//备注名为空表示为添加家属按钮
                    ((ItemHolder) holder).tv_user_name.setText(R.string.relevance_family);
                    ImageManager.loadUrlHead(context, R.mipmap.btn_add_family, ((ItemHolder) holder).ci_header, R.mipmap.btn_add_family);
                    ((ItemHolder) holder).v_occlusion.setBackgroundResource(0);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转到关联家属界面
                            Navigator.openRelevanceFamily(context);
                            closeDialog();
                        }
                    });
                } else {
                    if (au.isSelect)
                        ((ItemHolder) holder).v_occlusion.setBackgroundResource(R.drawable.appointment_user_checked_bg);
                    else
                        ((ItemHolder) holder).v_occlusion.setBackgroundResource(0);
                    ((ItemHolder) holder).tv_user_name.setText(au.remarkName);
                    ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(au.headImageUrl), ((ItemHolder) holder).ci_header, au.sex);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Needs a listener from setAuClickableListener. notifyDataSetChanged
                            // rebinds every item so that any change the listener makes, such as to
                            // isSelect, is redrawn before the dialog closes.
                            auClickableListener.onClick(au);
                            notifyDataSetChanged();
                            closeDialog();
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // A null list shows no items.
                return familys == null ? 0 : familys.size();
            }

            class ItemHolder extends RecyclerView.ViewHolder {
                private TextView tv_user_name;
                private CircleImageView ci_header;
                private View v_occlusion;

                public ItemHolder(View itemView) {
                    super(itemView);
                    tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
                    ci_header = (CircleImageView) itemView.findViewById(R.id.ci_header);
                    v_occlusion = itemView.findViewById(R.id.v_occlusion);
                }
            }

        }
       public interface OnItemClick{
            void onClick(AssociatedUser au);
        }
    }
}
