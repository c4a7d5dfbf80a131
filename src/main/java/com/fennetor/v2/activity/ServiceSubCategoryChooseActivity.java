/*
 * Lets the merchant pick one or more service sub-categories. buildView reads an optional
 * comma-separated preset of tags and requests the merchant's categories. The action 4 response
 * marks preset matches in selectedFlags and installs the adapter, whose row clicks toggle those
 * same flags. The confirm menu joins the tags of the flagged categories with commas, posts them as
 * a MessageEvent with code 3, and finishes. The activity and its inner adapter share selectedFlags
 * and the category list, both indexed by row position.
 */
package com.fennetor.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCategory;
import com.fennetor.protocol.CsGetCategoryResponse;

import java.util.List;

import unnamed.MessageEvent;
import unnamed.SessionStore;

@ContentView(R.layout.activity_service_sub_category_choose)
public class ServiceSubCategoryChooseActivity extends ParentActivity {
    @ViewInject(R.id.rv_refuse_reason)
    private RecyclerView refuseReasonList;

    private int consumerType;

    /**
     * One entry per category, true when chosen; null until the category response arrives.
     */
    private boolean[] selectedFlags;

    private List<CsCategory> categories;

    /**
     * Tags of a previous selection, kept until the response can be matched against them.
     */
    private String[] selectedTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildView() {
        super.buildView();

        setAppBar("子分类", "确定");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        refuseReasonList.setLayoutManager(linearLayoutManager);

        Intent intent = getIntent();
        consumerType = intent.getIntExtra("consumer", 0);

        // 编辑时勾选已选的选项
        String id = mHelper.getParam1(intent);
        if (!TextUtils.isEmpty(id)) {
            // A preset of "a,b" yields ["a","b"]; an empty or missing preset leaves this null, so
            // nothing starts checked.
            selectedTags = id.split(",");
        }

        showLoading("正在获取子类型");
        // The list is filled asynchronously; onResponse or onError dismisses the loading dialog.
        mWebApi.getCategoriesForMerchant(SessionStore.getMerchant().getId());
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void llAppBarMenu1OnClick(View v) {
        String chooseReason = "";
        // Before the response arrives there are no flags, so the result stays empty and the toast
        // below is shown.
        if (selectedFlags != null) {
            for (int index = 0; index < selectedFlags.length; index++) {
                if (selectedFlags[index]) {
                    // Flags [true,false,true] over tags A,B,C build "A,C,", and the trailing comma
                    // is stripped below to give "A,C".
                    chooseReason += categories.get(index).getTag() + ",";
                }
            }
        }

        if (TextUtils.isEmpty(chooseReason)) {
            showToast("请选择子类型");
        } else {
            // The loop appends a comma after every tag, so any non-empty result ends with one.
            if (String.valueOf(chooseReason.charAt(chooseReason.length() - 1)).equals(",")) {
                chooseReason = chooseReason.substring(0, chooseReason.length() - 1);
            }

            MessageEvent event = new MessageEvent();
            // Code 3 is posted with the joined tags as the message, and the screen closes only
            // after posting.
            event.setCode(3);
            event.setMessage(chooseReason);
            mHelper.postEvent(event);
            finish();
        }
    }

    @Override
    protected void buildData() {
        super.buildData();

    }

    @Override
    public void onResponse(int actionId, Object act) {
        super.onResponse(actionId, act);
        dismissLoading();

        // Only action 4 is handled; its payload is cast to the category response type.
        if (actionId == 4) {
            CsGetCategoryResponse resp = (CsGetCategoryResponse) act;
            categories = resp.getCategorys();
            // The array is sized to the list, or 0 when the list is null, so the confirm loop and
            // the adapter never index past it.
            selectedFlags = new boolean[categories == null ? 0 : categories.size()];
            // A category is flagged when its tag equals any preset tag; preset tags with no
            // matching category are dropped.
            if (selectedTags != null && categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    for (int j = 0; j < selectedTags.length; j++) {
                        if (categories.get(i).getTag().equals(selectedTags[j])) {
                            selectedFlags[i] = true;
                        }
                    }
                }
            }
            // A fresh adapter is built on each response. Its first addCategories adopts this same
            // list, so adapter rows line up with selectedFlags.
            ServiceSubCategoryChooseActivity.RecyclerViewAdapter recyclerViewAdapter =
                    new ServiceSubCategoryChooseActivity.RecyclerViewAdapter(this, R.layout.item_service_sub_category_choose_line);
            refuseReasonList.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.addCategories(categories);
        }
    }

    @Override
    public void onError(int actionId, Object act) {
        super.onError(actionId, act);
        dismissLoading();

        if (actionId == 4) {
            // On failure, the server's message is shown only when the response and its text are
            // present; otherwise the loading dialog just closes.
            CsGetCategoryResponse resp = (CsGetCategoryResponse) act;
            if (resp != null && !TextUtils.isEmpty(resp.getErrorMessage())) {
                showToast(resp.getErrorMessage());
            }
        }
    }

    /**
     * Declared as an inner class so it can read the activity's selectedFlags and resources.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        protected Context context;
        protected int layoutId;
        protected List<CsCategory> categories;

        public RecyclerViewAdapter(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        /**
         * A null list is ignored. The first call adopts the given list itself, later calls append
         * to it, and every row is then redrawn.
         */
        public void addCategories(List<CsCategory> list) {
            if (list != null) {
                if (categories == null) {
                    categories = list;
                } else {
                    categories.addAll(list);
                }
                notifyDataSetChanged();
            }
        }

        public ServiceSubCategoryChooseActivity.RecyclerViewAdapter.ItemViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new ServiceSubCategoryChooseActivity.RecyclerViewAdapter.ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }

        public void bindItemView(final ServiceSubCategoryChooseActivity.RecyclerViewAdapter.ItemViewHolder holder, final int position) {
            CsCategory category = categories.get(position);
            holder.tagText.setText(category.getTag());
            // Colour and icon are set from selectedFlags on every bind, so a recycled holder shows
            // the state of its new position.
            if (selectedFlags[position]) {
                holder.tagText.setTextColor(getResources().getColor(R.color.primary_color));
                holder.checkIcon.setBackgroundResource(R.drawable.icon_circle_choosed);
            } else {
                holder.tagText.setTextColor(getResources().getColor(R.color.textHintColor));
                holder.checkIcon.setBackgroundResource(R.drawable.icon_circle_not_choose);
            }

            // Only the text reacts to taps. It flips the flag and repaints this row in place,
            // without notifying the adapter.
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedFlags[position]) {
                        selectedFlags[position] = false;
                        holder.tagText.setTextColor(getResources().getColor(R.color.textHintColor));
                        holder.checkIcon.setBackgroundResource(R.drawable.icon_circle_not_choose);
                    } else {
                        selectedFlags[position] = true;
                        holder.tagText.setTextColor(getResources().getColor(R.color.primary_color));
                        holder.checkIcon.setBackgroundResource(R.drawable.icon_circle_choosed);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItemView((ServiceSubCategoryChooseActivity.RecyclerViewAdapter.ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // Zero rows until addCategories receives a non-null list.
            return categories == null ? 0 : categories.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView tagText;
            ImageView checkIcon;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // The row layout must provide tv_line1 and iv_choosed, or these fields stay null.
                tagText = (TextView) itemView.findViewById(R.id.tv_line1);
                checkIcon = (ImageView) itemView.findViewById(R.id.iv_choosed);
            }
        }
    }
}
