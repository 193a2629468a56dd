/*
 * Builds a chat screen in code: a RecyclerView that takes all spare height, over an input row of
 * one button per session action, a text field and a send button. History is loaded each time the
 * view is created. After that, two SDK observers feed status changes and incoming messages into
 * MessageListPanel, which keeps only this session's messages and drops any uuid it already holds.
 * The observers are registered in onCreateView and removed in onDestroyView, so they live as long
 * as the view. Each row's view type is the index of the holder class it needs, and holders are
 * built by reflection.
 */
package com.velnezo.im.uikit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.PickImageAction;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velnezo.im.uikit.NimUIKit;

import java.util.ArrayList;
import java.util.List;

/**
 * A session's messages above an input row (the session's actions, a text field, a send button).
 * Arguments: "account" (the session id), "type" (SessionTypeEnum), optional "customization".
 */
public class MessageFragment extends Fragment {
    /**
     * Base request code; action i gets 0x100 + i, for example 256 for the first action and 257 for
     * the second.
     */
    private static final int REQUEST_ACTION = 0x100;
    private static final int HISTORY_LIMIT = 100;

    public MessageListPanel messageListPanel;
    private int containerId;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private final List<PickImageAction> actions = new ArrayList<>();

    /**
     * Called for each status change of a message; the uuid check in onMsgSend keeps a message that
     * changes status several times in the list only once.
     */
    private final Observer<IMMessage> sentObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (messageListPanel != null) {
                messageListPanel.onMsgSend(message);
            }
        }
    };

    /**
     * Receives batches from every session; onMsgSend drops those that belong to other chats.
     */
    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messageListPanel != null) {
                for (IMMessage message : messages) {
                    messageListPanel.onMsgSend(message);
                }
            }
        }
    };

    public int getContainerId() {
        return containerId;
    }

    /**
     * Must be set before the fragment is added, because BaseMessageActivity places the fragment in
     * this container.
     */
    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        SessionCustomization customization = (SessionCustomization) getArguments().getSerializable("customization");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // A height of 0 with a weight of 1 makes the list fill whatever space the input row
        // leaves.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(context);
        // onCreateView runs again when the view is recreated; clearing the list keeps each action
        // from being listed twice and receiving results twice.
        actions.clear();
        if (customization != null && customization.actions != null) {
            for (final PickImageAction action : customization.actions) {
                // actions.size() is still the count from before this action is added, so the codes
                // run 0x100, 0x101 and so on, in order.
                action.setContainer(this, sessionId, sessionType, REQUEST_ACTION + actions.size());
                actions.add(action);
                ImageButton button = new ImageButton(context);
                button.setImageResource(action.getIconResId());
                button.setContentDescription(getString(action.getTitleId()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onClick();
                    }
                });
                inputRow.addView(button);
            }
        }
        final EditText editText = new EditText(context);
        inputRow.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // Text that is empty after trimming, such as spaces only, is not sent, and the
                // field keeps it.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Nothing is added to the list here; the sent message reaches it only through the
                // observers.
                NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text), false);
                editText.setText("");
            }
        });
        inputRow.addView(sendButton);
        root.addView(inputRow);

        messageListPanel = new MessageListPanel(listView);
        // Each returned message goes through onMsgSend, so history gets the same session filter
        // and uuid check as live messages; a failure or exception just leaves the list without
        // history.
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType, 0, HISTORY_LIMIT).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                for (IMMessage message : messages) {
                    messageListPanel.onMsgSend(message);
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        // Passing true registers the observer; onDestroyView passes false with the same objects to
        // remove them, which is why the observers are fields.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(sentObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(sentObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to each action in turn, with its request code unchanged.
        for (PickImageAction action : actions) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The list of this session's messages, each drawn by the holder registered for it.
     */
    public class MessageListPanel {
        private final RecyclerView listView;
        private final List<IMMessage> items = new ArrayList<>();
        private final MsgAdapter adapter = new MsgAdapter();

        MessageListPanel(RecyclerView listView) {
            this.listView = listView;
            listView.setAdapter(adapter);
        }

        /** Adds a message of this session once (a message sent again is not repeated). */
        public void onMsgSend(IMMessage message) {
            // A message with another session id, or with the same id but another session type, is
            // ignored.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != sessionType) {
                return;
            }
            // A linear scan by uuid, so a message already listed, from history or from an earlier
            // status event, is not added again.
            for (IMMessage item : items) {
                if (item.getUuid().equals(message.getUuid())) {
                    return;
                }
            }
            items.add(message);
            adapter.notifyItemInserted(items.size() - 1);
            listView.scrollToPosition(items.size() - 1);
        }

        private class MsgAdapter extends BaseMultiItemFetchLoadAdapter {
            private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();

            @Override
            public int getItemViewType(int position) {
                // The view type is the position in holderClasses of the holder class this message
                // needs, and a class is added the first time it is seen. If the first row is plain
                // text with no attachment and the second is a tip, MsgViewHolderDefault gets 0 and
                // the tip holder gets 1.
                IMMessage message = items.get(position);
                Class<? extends MsgViewHolderBase> holderClass = null;
                // Tips use the registered tip holder, and other messages with an attachment use
                // the holder registered for its exact class. Anything else, or any lookup that
                // returns null, uses MsgViewHolderDefault.
                if (message.getMsgType() == MsgTypeEnum.tip) {
                    holderClass = NimUIKit.getTipMsgViewHolder();
                } else if (message.getAttachment() != null) {
                    holderClass = NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass());
                }
                if (holderClass == null) {
                    holderClass = MsgViewHolderDefault.class;
                }
                if (!holderClasses.contains(holderClass)) {
                    holderClasses.add(holderClass);
                }
                return holderClasses.indexOf(holderClass);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                try {
                    // viewType indexes holderClasses as getItemViewType filled it. Each holder
                    // class needs a public constructor that takes just the adapter, as
                    // MsgViewHolderDefault and MsgViewHolderTip have; otherwise this throws
                    // IllegalStateException.
                    MsgViewHolderBase holder = holderClasses.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
                    return new Row(holder.getView(parent), holder);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            /**
             * Binds through the MsgViewHolderBase kept in the Row, since the RecyclerView only
             * knows the Row.
             */
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((Row) holder).holder.bind(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        }
    }

    /**
     * Wraps the view a MsgViewHolderBase created and keeps that holder so the adapter can bind
     * through it.
     */
    private static class Row extends BaseViewHolder {
        private final MsgViewHolderBase holder;

        Row(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    /**
     * A text message, or a picture with its name.
     */
    public static class MsgViewHolderDefault extends MsgViewHolderThumbBase {
        private ImageView imageView;
        private TextView textView;

        public MsgViewHolderDefault(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected int getContentResId() {
            return android.R.layout.activity_list_item;
        }

        @Override
        protected void inflateContentView() {
            imageView = (ImageView) findViewById(android.R.id.icon);
            textView = (TextView) findViewById(android.R.id.text1);
        }

        @Override
        protected void bindContentView() {
            // Only an ImageAttachment shows the icon; hiding it in the other case matters because
            // a recycled row may have shown a picture before.
            if (message.getAttachment() instanceof ImageAttachment) {
                ImageAttachment image = (ImageAttachment) message.getAttachment();
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(decodeThumbnail(image.getPath()));
                textView.setText(image.getDisplayName());
            } else {
                imageView.setVisibility(View.GONE);
                textView.setText(message.getContent());
            }
        }

        /**
         * Reads the size first without decoding pixels, then decodes scaled down by the longest
         * edge divided by the base class's maximum edge: 4000x3000 with a maximum of 1000 gives
         * inSampleSize 4. Both max(1, ...) calls keep the divisor and the factor at least 1, so
         * small images and a zero maximum decode at full size.
         */
        private static Bitmap decodeThumbnail(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The decoder rounds the factor down to a power of two, so 3 scales the same as 2.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / Math.max(1, getImageMaxEdge()));
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
